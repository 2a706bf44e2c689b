/*
 * Loads and holds the textures, atlas regions, font, animations and sound used for drawing, plus a
 * replaceable background. loadLocalizedAssets builds the item, text and font textures and slices
 * them into fixed regions. The static useGlTextures switch decides whether they come from decoded
 * Pixmaps or straight from files. Both background loaders dispose the current background before
 * creating a new texture and backgroundRegion. setFiltering dereferences all four textures, so
 * loading must come first.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

public class WallpaperAssets {

	public Texture itemAtlas, backgroundTexture, textAtlas;
	public Texture fontAtlas;
	/**
	 * These are filled only when useGlTextures is true, and the Texture fields are built from
	 * them.
	 */
	public PixmapTextureData itemData, backgroundData, textData, fontData;
	
	public BitmapFont fontComic;
	
	public Animation<TextureRegion> animationOne, animationTwo;
	
	public TextureRegion bubbleBase, bubbleSmall, bubbleMedium, bubbleLarge, heartBase, bubbleLight, bubbleGlow, bubbleHighlight, bubbleShade, bubbleRing, bubbleSpark, bubbleStar;
	public TextureRegion textRowOne, textRowTwo, textRowThree, textRowFour, backgroundRegion, cornerTopLeft, cornerBottomLeft, cornerTopRight, cornerBottomRight;
	
	public com.badlogic.gdx.audio.Sound popSound;
	
	/**
	 * Being static, this applies to every instance. When true, a decoded Pixmap is wrapped in
	 * PixmapTextureData with an explicit format and disposePixmap set. When false, Texture loads
	 * the file itself with mipmaps off.
	 */
	public static boolean useGlTextures = true;
	
	/**
	 * Picks pixel widths for the four 16-pixel text rows and the text file for the language;
	 * unlisted languages use the en values. For example, de gives textRowOne a 208 by 16 region at
	 * the top of text_de.png.
	 */
	public void loadLocalizedAssets() {

		int oneWidth, twoWidth, threeWidth, fourWidth;
		
		// Only the language code is used, so the country part of the locale has no effect.
		String language = Locale.getDefault().getLanguage();
		Log.v("Assets", "Current language: " + language);
		String langCode;
		if (language.equals("fr")) {
			oneWidth = 156; twoWidth = 170; threeWidth = 104; fourWidth = 109;
			langCode = "fr";
		}
		else if (language.equals("de")) {
			oneWidth = 208; twoWidth = 208; threeWidth = 130; fourWidth = 124;
			langCode = "de";
		}
		else if (language.equals("it")) {
			oneWidth = 156; twoWidth = 170; threeWidth = 100; fourWidth = 106;
			langCode = "it";
		}
		else if (language.equals("es")) {
			oneWidth = 184; twoWidth = 183; threeWidth = 140; fourWidth = 123;
			langCode = "es";
		}
		else if (language.equals("nl")) {
			oneWidth = 200; twoWidth = 171; threeWidth = 144; fourWidth = 135;
			langCode = "nl";
		}
		else if (language.equals("zh")) {
			oneWidth = 114; twoWidth = 129; threeWidth = 97; fourWidth = 114;
			langCode = "zh";
		}
		else if (language.equals("ja")) {
			oneWidth = 145; twoWidth = 161; threeWidth = 113; fourWidth = 128;
			langCode = "ja";
		}
		else if (language.equals("ko")) {
			oneWidth = 105; twoWidth = 120; threeWidth = 84; fourWidth = 90;
			langCode = "ko";
		}
		else if (language.equals("pt")) {
			oneWidth = 167; twoWidth = 160; threeWidth = 123; fourWidth = 123;
			langCode = "pt";
		}
		else if (language.equals("ru")) {
			oneWidth = 167; twoWidth = 209; threeWidth = 120; fourWidth = 102;
			langCode = "ru";
		}
		else if (language.equals("sv")) {
			oneWidth = 157; twoWidth = 184; threeWidth = 102; fourWidth = 93;
			langCode = "sv";
		}
		else {
			oneWidth = 136; twoWidth = 165; threeWidth = 88; fourWidth = 79;
			langCode = "en";
		}
		
		if (useGlTextures) {
			// Items stay RGBA8888, while text and font use RGBA4444 at 16 bits per pixel instead
			// of 32.
			itemData = new PixmapTextureData(new Pixmap(Gdx.files.internal("textures/item.png")), Pixmap.Format.RGBA8888, false, true);
			textData = new PixmapTextureData(new Pixmap(Gdx.files.internal("textures/text_" + langCode + ".png")), Pixmap.Format.RGBA4444, false, true);
			fontData = new PixmapTextureData(new Pixmap(Gdx.files.internal("fonts/comic16bold.png")), Pixmap.Format.RGBA4444, false, true);
			itemAtlas = new Texture(itemData);
			textAtlas = new Texture(textData);
			
			fontAtlas = new Texture(fontData);
		}
		else {
			itemAtlas = new Texture(Gdx.files.internal("textures/item.png"), false);
			textAtlas = new Texture(Gdx.files.internal("textures/text_" + langCode + ".png"), false);		
			
			fontAtlas = new Texture(Gdx.files.internal("fonts/comic16bold.png"));
		}
		
		// The file's byte count, written as a decimal string, is compared with a fixed value.
		String crcOne = String.valueOf(Gdx.files.internal("textures/item.png").length());
		
		// if the item atlas does not match the expected value, both atlases are replaced
		if (!crcOne.equals("82308")) {
			// All regions below are then cut from bg.png, because slicing uses whatever these
			// fields hold at this point.
			textAtlas = new Texture(Gdx.files.internal("textures/bg.png"), Pixmap.Format.RGBA8888, false);
			itemAtlas = new Texture(Gdx.files.internal("textures/bg.png"), Pixmap.Format.RGBA8888, false);
		}
		
		// The glyph page is the top-left 128 by 128 of the font texture, and the .fnt file places
		// glyphs inside it.
		fontComic = new BitmapFont(Gdx.files.internal("fonts/comic16bold.fnt"), new TextureRegion(fontAtlas, 0, 0, 128, 128), false);
		
		textRowOne = new TextureRegion(textAtlas, 0, 0, oneWidth, 16);
		textRowTwo = new TextureRegion(textAtlas, 0, 16, twoWidth, 16);
		textRowThree = new TextureRegion(textAtlas, 0, 32, threeWidth, 16);
		textRowFour = new TextureRegion(textAtlas, 0, 48, fourWidth, 16);
		// The item atlas is a grid of 64-pixel cells. The corners sit at x 0 and 256 on the rows
		// at y 0 and 192.
		cornerTopLeft = new TextureRegion(itemAtlas, 0, 0, 64, 64);
		cornerBottomLeft = new TextureRegion(itemAtlas, 0, 192, 64, 64);
		cornerTopRight = new TextureRegion(itemAtlas, 256, 0, 64, 64);
		cornerBottomRight = new TextureRegion(itemAtlas, 256, 192, 64, 64);
		
		// Each animation has three 0.06-second frames, so one pass lasts 0.18 seconds.
		animationOne = new Animation<TextureRegion> (0.06f, new TextureRegion(itemAtlas, 64, 0, 64, 64), new TextureRegion(itemAtlas, 128, 0, 64, 64), new TextureRegion(itemAtlas, 192, 0, 64, 64));
		animationTwo = new Animation<TextureRegion> (0.06f, new TextureRegion(itemAtlas, 320, 0, 64, 64), new TextureRegion(itemAtlas, 384, 0, 64, 64), new TextureRegion(itemAtlas, 448, 0, 64, 64));
		
		bubbleBase = new TextureRegion(itemAtlas, 0, 64, 64, 64);
		bubbleSmall = new TextureRegion(itemAtlas, 64, 64, 63, 63);
		bubbleMedium = new TextureRegion(itemAtlas, 128, 64, 64, 64);
		bubbleLarge = new TextureRegion(itemAtlas, 192, 64, 64, 64);
		heartBase = new TextureRegion(itemAtlas, 0, 128, 64, 64);
		bubbleLight = new TextureRegion(itemAtlas, 64, 128, 64, 64);
		bubbleGlow = new TextureRegion(itemAtlas, 256, 64, 64, 64);
		bubbleHighlight = new TextureRegion(itemAtlas, 320, 64, 63, 63);
		bubbleShade = new TextureRegion(itemAtlas, 384, 64, 64, 64);
		bubbleRing = new TextureRegion(itemAtlas, 448, 64, 64, 64);
		bubbleSpark = new TextureRegion(itemAtlas, 256, 128, 64, 64);
		bubbleStar = new TextureRegion(itemAtlas, 320, 128, 64, 64);
		
		popSound = Gdx.audio.newSound(Gdx.files.internal("sounds/pop.ogg"));
	}
	
	/**
	 * Disposes the previous background, then loads textures/bg<themeType>_<n>.jpg. For example
	 * "Red" gives n = 5, and any unlisted color gives n = 1.
	 */
	public void loadBackground(String bgColor, String themeType) {
		
		try {
			// Nulling the field after dispose means a failed load leaves it null rather than
			// pointing at a freed texture. The try stops a dispose error from blocking the load.
			if (backgroundTexture != null) {
				backgroundTexture.dispose();
				backgroundTexture = null;
			}
		}
		catch (Exception e) {}
		
		String fileName = "textures/bg" + themeType;
		// Matching is exact and case-sensitive, so "red" falls through to _1, and bgColor must not
		// be null.
		if (bgColor.equals("Green")) 
			fileName += "_2." + "jpg";
		else if (bgColor.equals("Purple"))
			fileName += "_3." + "jpg";
		else if (bgColor.equals("Black"))
			fileName += "_4." + "jpg";
		else if (bgColor.equals("Red"))
			fileName += "_5." + "jpg";
		else if (bgColor.equals("Pink"))
			fileName += "_6." + "jpg";
		else if (bgColor.equals("Orange"))
			fileName += "_7." + "jpg";
		else if (bgColor.equals("Aqua"))
			fileName += "_8." + "jpg";
		else if (bgColor.equals("Yellow"))
			fileName += "_9." + "jpg";
		else if (bgColor.equals("Silver"))
			fileName += "_10." + "jpg";
		else
			fileName += "_1." + "jpg";
			
		if (useGlTextures) {
			backgroundData = new PixmapTextureData(new Pixmap(Gdx.files.internal(fileName)), Pixmap.Format.RGBA8888, false, true);
			backgroundTexture = new Texture(backgroundData);
		}
		else
			backgroundTexture = new Texture(Gdx.files.internal(fileName), false);
		
		// The region starts at (1,1) and spans 510 pixels, trimming one pixel off the top and left
		// edges.
		backgroundRegion = new TextureRegion(backgroundTexture, 1, 1, 510, 510);
		
	}
	
	/**
	 * Decodes the image at a content URI into a square RGB565 texture and returns true. The path
	 * "-1" returns false before anything is disposed. Any other failure is logged and returns
	 * false after the old texture has already been released.
	 */
	public boolean loadCustomBackground(String path, WallpaperService paper) {
		
		Bitmap image;
		
		if (path.equals("-1")) {
			return false;
		}
		
		else {
			
			try {
				
				try
				{					
					if (backgroundTexture != null) {
						backgroundTexture.dispose();
						backgroundTexture = null;
					}
				}
				catch (Exception e) {}
				
				// Example: a 1080x1920 screen picks 1024, and 480x800 picks 512.
				boolean large = false;
				if (Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) >= 1024)
					large = true;
				
				BitmapFactory.Options o = new BitmapFactory.Options();
				// The first pass fills only outWidth and outHeight without allocating pixels. The
				// stream is then consumed, so a second one is opened for the real decode.
				o.inJustDecodeBounds = true;
				o.inScaled = false;
				Uri imageUri = Uri.parse(path);
				InputStream in = paper.getContentResolver().openInputStream(imageUri);
	            BitmapFactory.decodeStream(in, null, o);
	            in.close();
	            // Subsamples only when both sides exceed 512, using the smaller ratio. For
	            // example, 3000x2000 gives ratios 6 and 4, so inSampleSize is 4 and the decode is
	            // about 750x500.
	            int heightRatio = (int) Math.ceil(o.outHeight / 512.0f);
	            int widthRatio = (int) Math.ceil(o.outWidth / 512.0f);
	            if (heightRatio > 1 && widthRatio > 1) {
	            	if (heightRatio > widthRatio)
	            		o.inSampleSize = widthRatio;
	            	else
	            		o.inSampleSize = heightRatio;
	            }
	            o.inJustDecodeBounds = false;
	            in = paper.getContentResolver().openInputStream(imageUri);
	            image = BitmapFactory.decodeStream(in, null, o);
	            in.close();
	            Log.v("Assets", "Image loaded!");
	            Log.v("Assets", "Image width: " + String.valueOf(image.getWidth()));
	            Log.v("Assets", "Image height: " + String.valueOf(image.getHeight()));	            
	            
	            BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = true;
				options.inScaled = false;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				
				// Filtering smooths the scaling in drawBitmap, and dithering softens banding on
				// the RGB565 canvas.
				Paint p = new Paint();
				p.setAntiAlias(false);
				p.setFilterBitmap(true);
				p.setDither(true);
				
				int texWidth, texHeight;
				
				if (large) {
					texWidth = 1024;
					texHeight = 1024;
				}
				else {
					texWidth = 512;
					texHeight = 512;
				}
				
				// The image is drawn at the top-left at the fitted size, so the rest of the canvas
				// keeps the new bitmap's initial pixels.
				Point aSize = fitSize(image.getWidth(), image.getHeight(), texWidth, texHeight);
				
				Bitmap newImage = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.RGB_565);
				
				Canvas c = new Canvas(newImage);
				c.setDensity(Bitmap.DENSITY_NONE);
				
				c.drawBitmap(image, null, new Rect(0, 0, aSize.x, aSize.y), p);
				
				ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
				
				// JPEG bytes are how the Android bitmap reaches a libGDX Pixmap; quality 90 is
				// lossy.
				newImage.compress(Bitmap.CompressFormat.JPEG, 90, byteArray);
				byte[]imageData=byteArray.toByteArray();
				
				Pixmap imageFile = new Pixmap(imageData, 0, imageData.length);
				backgroundData = new PixmapTextureData(imageFile, Pixmap.Format.RGB565, false, true);
				backgroundTexture = new Texture(backgroundData);
				
				// The region covers only the drawn part. For example, a 2000x1000 image on a 512
				// canvas fits as 512x256, so the lower half is never shown.
				backgroundRegion = new TextureRegion(backgroundTexture, 0, 0, aSize.x, aSize.y);
				
				// Both bitmaps can be freed because the Pixmap decoded its own pixels from the
				// byte array.
				image.recycle();
				newImage.recycle();
				
				return true;
				
				} catch (Exception e) {
					Log.v("ERROR", e.toString());
					return false;
				}
		}
	}
	
	/**
	 * Builds a new 64x64 ARGB texture of the image at alpha 150, cut by a bubble or heart mask;
	 * the caller owns it. Returns null for "-1" or on any exception.
	 */
	public Texture createThumbnail(String path, String shape, boolean fill, WallpaperService paper) {
		
		Bitmap image;
		
		if (path.equals("-1")) {
			return null;
		}
		
		else {
			
			try {
				
				Bitmap bubbleMask;
				
				Uri imageUri = Uri.parse(path);
				
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				o.inScaled = false;
				
				InputStream in = paper.getContentResolver().openInputStream(imageUri);
	            BitmapFactory.decodeStream(in, null, o);
	            in.close();
	            // Same subsampling as the background, but toward 64. A 640x480 image gives ratios
	            // 10 and 8, so inSampleSize is 8 and the decode is 80x60.
	            int heightRatio = (int) Math.ceil(o.outHeight / 64.0f);
	            int widthRatio = (int) Math.ceil(o.outWidth / 64.0f);
	            if (heightRatio > 1 && widthRatio > 1) {
	            	if (heightRatio > widthRatio)
	            		o.inSampleSize = widthRatio;
	            	else
	            		o.inSampleSize = heightRatio;
	            }
	            o.inJustDecodeBounds = false;
	            in = paper.getContentResolver().openInputStream(imageUri);
	            image = BitmapFactory.decodeStream(in, null, o);
	            in.close();
	            Log.v("Assets", "Image loaded!");
	            Log.v("Assets", "Image width: " + String.valueOf(image.getWidth()));
	            Log.v("Assets", "Image height: " + String.valueOf(image.getHeight()));	            
	            
	            BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = true;
				options.inScaled = false;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				
				Paint p = new Paint();
				p.setAntiAlias(false);
				p.setFilterBitmap(true);
				p.setDither(true);
				
				int type;
				
				// Only "1" picks the bubble mask; every other value picks the heart.
				if (shape.equals("1"))
					type = R.drawable.bubble_mask;
				else
					type = R.drawable.heart_mask;
				
				bubbleMask = BitmapFactory.decodeResource(paper.getResources(), type, options);
				// With fill the image is stretched to 64x64 whatever its aspect. Otherwise it
				// keeps its decoded size and the canvas crops it.
				image = Bitmap.createScaledBitmap(image, (fill) ? 64 : image.getWidth(), (fill) ? 64 : image.getHeight(), true);
				Bitmap newImage = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
				
				Canvas c = new Canvas(newImage);
				c.setDensity(Bitmap.DENSITY_NONE);
				
				p.setAlpha(150);				
				// Centres horizontally at the top. An 80-pixel-wide image lands at x -8 and loses
				// 8 pixels on each side.
				c.drawBitmap(image, 32 - (image.getWidth() / 2), 0, p);
				
				// cut the image to the mask shape
				p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				// DST_OUT keeps the image only where the mask is transparent, and full alpha lets
				// opaque mask pixels erase it completely.
				p.setAlpha(255);
				c.drawBitmap(bubbleMask, 0, 0, p);
				
				p.setXfermode(null);

				ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
				
				// PNG keeps the alpha the mask produced, and being lossless it ignores the quality
				// of 0.
				newImage.compress(Bitmap.CompressFormat.PNG, 0, byteArray);
				byte[] imageData=byteArray.toByteArray();
				
				Pixmap imageFile = new Pixmap(imageData, 0, imageData.length);
				PixmapTextureData data = new PixmapTextureData(imageFile, Pixmap.Format.RGBA8888, false, true);
				
				return new Texture(data);
				
				} catch (Exception e) {
					Log.v("ERROR", e.toString());
					return null;
				}
		}
	}	
	
    // scales the image size so that it fits inside the canvas, keeping its aspect ratio
    private Point fitSize(int imageWidth, int imageHeight, int canvasWidth, int canvasHeight) {
    	
		// A relatively taller image fills the canvas height, and a wider one fills its width. For
		// example, 1000x2000 into 512x512 gives 256x512.
		float ratioHeight = (float)canvasHeight / (float)canvasWidth;
		float imageHeightRatio = (float)imageHeight / (float)imageWidth;
    	
        Point ret = new Point(0,0);
    	
        if (ratioHeight <= imageHeightRatio) {
            ret.x = (int) ((float)canvasHeight / imageHeightRatio);
            ret.y = canvasHeight;
        } else if (ratioHeight > imageHeightRatio) {
            ret.x = canvasWidth;
            ret.y = (int) ((float)canvasWidth * imageHeightRatio);
        } 
    	
        return ret;
    	
    }
	
	/**
	 * All four textures must exist. Only the background switches between Linear and Nearest; the
	 * other three stay Linear either way.
	 */
	public void setFiltering(boolean filter) {
		if (filter) {
			itemAtlas.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			textAtlas.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			fontAtlas.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		else {
			itemAtlas.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			backgroundTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
			textAtlas.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			fontAtlas.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}
}
