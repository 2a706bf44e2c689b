/*
 * Shows a dialog in which the user sets the red, green and blue parts of a color with three seek
 * bars or three text fields, while a preview swatch follows the bars. The chosen color always goes
 * to the ColorCallback as fully opaque, and only when OK is pressed. onCreate splits the starting
 * color into its channels and fills every widget before it attaches any listener, so that first
 * fill does not trigger the listeners. After that, a user drag writes its value into the matching
 * field. Any field edit runs afterTextChanged, which limits all three fields to the range and
 * pushes their values back into the bars.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

public class ColorPickerDialog extends Dialog implements TextWatcher, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	SeekBar redBar, greenBar, blueBar;

	EditText redText,greenText,blueText;
	
	ImageView colorPreview;
	
	Button okButton,cancelButton;
	
	private ColorCallback colorCallback;
	
	/**
	 * Color supplied by the caller. Only its red, green and blue channels are read, so its alpha
	 * is dropped.
	 */
	int selectedColor;
	
	public ColorPickerDialog(Context context, ColorCallback colorCallback, int selectedColor){
		super(context);
		this.colorCallback = colorCallback;
		this.selectedColor = selectedColor;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.color_picker);
		this.setTitle(R.string.color_picker_dialog_label);
		redBar = (SeekBar) findViewById(R.id.red_bar);
		redText = (EditText) findViewById(R.id.red_text);
		greenBar = (SeekBar) findViewById(R.id.green_bar);
		greenText = (EditText) findViewById(R.id.green_text);
		blueBar = (SeekBar) findViewById(R.id.blue_bar);
		blueText = (EditText) findViewById(R.id.blue_text);
		Log.v("OnColorChangedListener","Hello2");
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
		colorPreview = (ImageView) findViewById(R.id.color_preview);
		
		int red = Color.red(this.selectedColor);
		int green = Color.green(this.selectedColor);			
		int blue = Color.blue(this.selectedColor);							
		// Alpha is forced to 255 here, and the same happens in onProgressChanged and onClick.
		colorPreview.setBackgroundColor(Color.argb(255, red, green, blue));
		redBar.setProgress(red);
		greenBar.setProgress(green);
		blueBar.setProgress(blue);
		redText.setText(String.valueOf(red));
		greenText.setText(String.valueOf(green));
		blueText.setText(String.valueOf(blue));
		redBar.setOnSeekBarChangeListener(this);
		greenBar.setOnSeekBarChangeListener(this);
		blueBar.setOnSeekBarChangeListener(this);
		redText.addTextChangedListener(this);
		greenText.addTextChangedListener(this);
		blueText.addTextChangedListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// The back key cannot close the dialog, so only the OK and Cancel buttons dismiss it.
		setCancelable(false);
	}

	/**
	 * Only a drag by the user copies the value into the text field. The setProgress calls made in
	 * afterTextChanged arrive with fromUser false and leave the field alone, so a field being
	 * typed into is not rewritten. In both cases the preview is rebuilt from all three bars.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(fromUser){
			switch(seekBar.getId()){
				case R.id.red_bar:
					redText.setText(Integer.toString(progress));
					break;
				case R.id.green_bar:
					greenText.setText(Integer.toString(progress));
					break;
				case R.id.blue_bar:
					blueText.setText(Integer.toString(progress));
					break;
			}
		}	
		colorPreview.setBackgroundColor(Color.argb(255,redBar.getProgress(),
															greenBar.getProgress(),
															blueBar.getProgress()));
	}

	public void onStartTrackingTouch(SeekBar seekBar) {}

	public void onStopTrackingTouch(SeekBar seekBar) {}

	/**
	 * Any of the three fields can trigger this, and each time all three are checked, not only the
	 * edited one. An empty field becomes "0" and a value above 255 becomes "255": typing 300 into
	 * red sets the text and the bar to 255. Each setText here calls this method again, and that
	 * second pass finds the text already in range, so the recursion stops.
	 */
	public void afterTextChanged(Editable s) {
		if(!redText.getText().toString().equals("")){
			if(Integer.parseInt(redText.getText().toString()) > 0xFF){
				redText.setText("255");
			}
			redBar.setProgress(Integer.parseInt(redText.getText().toString()));
		}else{
			redText.setText("0");
			redBar.setProgress(0);
		}
		if(!greenText.getText().toString().equals("")){
			if(Integer.parseInt(greenText.getText().toString()) > 0xFF){
				greenText.setText("255");
			}
			greenBar.setProgress(Integer.parseInt(greenText.getText().toString()));
		}else{
			greenText.setText("0");
			greenBar.setProgress(0);
		}
		if(!blueText.getText().toString().equals("")){
			if(Integer.parseInt(blueText.getText().toString()) > 0xFF){
				blueText.setText("255");
			}
			blueBar.setProgress(Integer.parseInt(blueText.getText().toString()));
		}else{
			blueText.setText("0");
			blueBar.setProgress(0);
		}		
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * The bars are read, not the fields, because afterTextChanged has already copied the field
	 * values into them. Cancel closes the dialog without calling the callback.
	 */
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ok:
				colorCallback.onColorSelected(Color.argb(255,redBar.getProgress(),
											 				 greenBar.getProgress(),
											 				 blueBar.getProgress()));
				this.dismiss();
				break;
			case R.id.cancel:
				this.dismiss();
		}
	}
}
