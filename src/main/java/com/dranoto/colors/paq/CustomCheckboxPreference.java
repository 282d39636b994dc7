/*
 * Checkbox preference whose title may wrap onto several lines. The four constructors only forward
 * to the support CheckBoxPreference.
 */
package com.dranoto.colors.paq;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends android.support.v7.preference.CheckBoxPreference {

	public CustomCheckboxPreference (Context context) {

		super(context);
		}


	public CustomCheckboxPreference (Context context, AttributeSet attrs) {

		super(context, attrs);
		}


	public CustomCheckboxPreference (Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		}


	public CustomCheckboxPreference (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

		super(context, attrs, defStyleAttr, defStyleRes);
		}

	@Override
	public final void onBindViewHolder(PreferenceViewHolder holder) {

		super.onBindViewHolder(holder);

		// The lookup runs after the superclass has bound the row. The null check covers layouts
		// that lack a title view, which are then left unchanged.
		TextView title = (TextView) holder.findViewById(android.R.id.title);
		if(title != null) {

			title.setSingleLine(false);
			}
		}
	}
