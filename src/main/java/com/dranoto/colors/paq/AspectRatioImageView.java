/*
 * Sizes an image view from its drawable's proportions instead of from ImageView's default rules.
 * The constructor reads a mode bit set, two ratios and an optional ancestor id from XML attributes
 * into final fields. onMeasure first tightens the available width and height to a fraction of that
 * ancestor's size, if an ancestor is named. It then fits the drawable inside both bounds, or
 * derives one side from the other, and hands rewritten measure specs to ImageView.onMeasure.
 */
package com.dranoto.colors.paq;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

	private final int parentViewId;
	private final double widthRatio;
	private final double heightRatio;
	private final boolean useWidthRatio;
	private final boolean useHeightRatio;

	public AspectRatioImageView (Context context, AttributeSet attrs) {

		this(context, attrs, 0);
		}


	public AspectRatioImageView (Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
										R.styleable.AspectRatioImageView, defStyle, 0);

		int mode = a.getInt(R.styleable.AspectRatioImageView_mode, 0x0);

		// Bit 0x01 makes the height follow the width and bit 0x02 makes the width follow the
		// height. A mode of 3 fits the whole drawable inside both bounds, and the default of 0
		// leaves measuring to ImageView.
		useWidthRatio = ((mode & 0x01) == 0x01);
		useHeightRatio = ((mode & 0x02) == 0x02);
		parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_parentViewId, View.NO_ID);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

		a.recycle();
	}

	@Override
		protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {

		int widthSpecMode = MeasureSpec.getMode (widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode (heightMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize (widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize (heightMeasureSpec);

		int widthOffset = getPaddingLeft() + getPaddingRight();
		int heightOffset = getPaddingTop() + getPaddingBottom();

		double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - widthOffset;
		double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - heightOffset;

		// The ancestor search runs only when an id is set and at least one ratio differs from 1.0,
		// so with the default ratios the bounds stay at the spec sizes minus padding.
		if(parentViewId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {

			// The root's parent is the window, not a View, so the walk ends there.
			for(ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {

				View view = (View) parent;

				if(view.getId() == parentViewId) {

					ViewGroup.LayoutParams parentLayoutParams = view.getLayoutParams();

					if(parentLayoutParams != null) {

						// A fixed positive layout size wins over the measured size. MATCH_PARENT
						// and WRAP_CONTENT are negative, so for those the ancestor's last measured
						// size is used.
						double width = parentLayoutParams.width > 0 ? parentLayoutParams.width : view.getMeasuredWidth();

						// For example, an ancestor 1000 px wide with widthRatio 0.5 and 20 px of
						// horizontal padding gives a bound of 480.
						width *= widthRatio;
						width -= widthOffset;

						double height;

						if(parentLayoutParams.height > 0) {

							height = parentLayoutParams.height; }

						else {

							height = view.getMeasuredHeight(); }

						height *= heightRatio;
						height -= heightOffset;

						// The ancestor can only shrink a bound, never enlarge it. Results of zero
						// or less, such as from an ancestor not yet measured, are ignored.
						if(width > 0 && maxWidth > width) {

							maxWidth = width; }

						if(height > 0 && maxHeight > height) {

							maxHeight = height; }
						}

					// The search stops at the nearest ancestor with the id, even when it has no
					// layout params.
					break;
					}
				}
			}

		Drawable drawable = getDrawable();

		if(drawable != null) {

			if(useWidthRatio && useHeightRatio) {

				double width = drawable.getIntrinsicWidth();
				double height = drawable.getIntrinsicHeight();

				if(width > 0 && height > 0) {

					// The smaller scale keeps both sides inside the bounds. For a 400x300 bound
					// and a 200x100 drawable the scales are 2 and 3, so 2 is used and the result
					// is 400x200 before padding is added.
					double ratio = Math.min(Math.abs(maxWidth / width), Math.abs(maxHeight / height));

					// Adding 0.5 before the int cast rounds to the nearest pixel instead of
					// truncating.
					width = (width * ratio) + 0.5;
					height = (height * ratio) + 0.5;

					width += widthOffset;
					height += heightOffset;

					widthSpecMode = MeasureSpec.EXACTLY;
					heightSpecMode = MeasureSpec.EXACTLY;

					widthSpecSize = (int) width;
					heightSpecSize = (int) height;

					widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, widthSpecMode);
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, heightSpecMode);
					}

				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}

			else if(useWidthRatio) {

				double width = drawable.getIntrinsicWidth();

				// Drawables without an intrinsic size report -1, so they skip the ratio and
				// measure normally.
				if(width > 0) {

					double height = drawable.getIntrinsicHeight();

					// The width spec is passed on unchanged, and only the height is forced. For
					// maxWidth 300 and a 100x50 drawable, this gives 150 + 0.5, which casts to
					// 150, and the padding is then added.
					height = ((maxWidth * height) / width);
					height += 0.5;

					heightSpecMode = MeasureSpec.EXACTLY;

					heightSpecSize = (int) height + heightOffset;

					heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, heightSpecMode);
					}

				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}

			else if(useHeightRatio) {

				double height = drawable.getIntrinsicHeight();

				if(height > 0) {

					double width = drawable.getIntrinsicWidth();

					// This mirrors the width-driven case: the height spec stays as given, and the
					// width becomes maxHeight times the drawable's width-to-height ratio.
					width = ((maxHeight * width) / height);
					width += 0.5;

					widthSpecMode = MeasureSpec.EXACTLY;

					widthSpecSize = (int) width + widthOffset;

					widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, widthSpecMode);
					}

				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}

			else {

				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}

		else {

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
