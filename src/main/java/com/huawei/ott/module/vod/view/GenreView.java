/*
 * A genre tile inflated from ger_button that shows either a text label or an icon on a rounded
 * background; setContent looks up both child views and picks which one is visible.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;

import nl.tmobiletv.vinson.R;

public class GenreView extends RelativeLayout {

	private Context context;

	private TextViewExt nameView;

	private ImageViewExt imageView;

    /**
     * Inflating with this as root attaches the layout and returns this view, so container is the
     * tile itself.
     */
    private View container;
    
	public GenreView(Context context) {
		this(context, null);
	}
	
	public GenreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		container = LayoutInflater.from(context).inflate(R.layout.ger_button, this);
	}


	/**
	 * When loadImage is true the name is ignored and only the image shows.
	 */
	public void setContent(Drawable background, String name,
			boolean loadImage) {
		applyBackground(background);
		if (loadImage) {
			nameView.setVisibility(GONE);
			imageView.setVisibility(VISIBLE);
		} else {
			nameView.setVisibility(VISIBLE);
			imageView.setVisibility(GONE);
			nameView.setText(name);
		}
	}

	private void applyBackground(Drawable background) {
		// The child views are found here, so they stay null until setContent has run.
		nameView = (TextViewExt) findViewById(R.id.ger_name);
		imageView = (ImageViewExt) findViewById(R.id.ger_image);

		// A non-null background is never applied itself; it only selects the extra text color and
		// default font.
		if (background != null) {
		    container.setBackgroundResource(R.drawable.corners);
			nameView.setTextColor(context.getResources().getColor(
					R.color.wl_C2));
			FontManager.getInstance().applyDefault(nameView, context);
			imageView.setImageResource(R.drawable.mores_56);
        } else {
		    container.setBackgroundResource(R.drawable.corners);
			imageView.setImageResource(R.drawable.mores_56);
		}
	}

	/**
	 * Returns null before the first setContent call.
	 */
	public TextView getGerNameView() {
		return nameView;
	}
}
