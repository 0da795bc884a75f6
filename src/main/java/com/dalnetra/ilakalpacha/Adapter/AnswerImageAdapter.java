/*
 * Shows the image choices for one quiz question, one row per choice, and keeps one chosen row
 * highlighted. Each row's image is looked up by a drawable name built from the 1-based question
 * number and the 1-based choice number. Tapping an image stores that row as selected and sends the
 * 1-based choice number to the answerdialog callback. It then rebinds every row, so only the
 * stored row gets the selected cover.
 */
package com.dalnetra.ilakalpacha.Adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetra.ilakalpacha.R;

public class AnswerImageAdapter extends RecyclerView.Adapter<AnswerImageAdapter.ViewHolder> {

    public interface answerdialog {
        void categorybasic(int name);
    } 
    public answerdialog answerdialogObj;
	public void setanswerdialog(answerdialog answerdialogObj) {
		this.answerdialogObj = answerdialogObj;
	}

	/**
	 * Row whose cover is highlighted, compared with rowPosition on each bind; a value matching no
	 * row, such as -1, highlights nothing. The constructor always overwrites this default with the
	 * caller's value.
	 */
	private int row_index = -1;
	private final int choiceCount;
	/**
	 * This is the question index, not a row index. Row positions arrive as rowPosition in
	 * onBindViewHolder.
	 */
	private final int position;
	private final FragmentActivity activity;

	public AnswerImageAdapter(int choiceCount, int position, FragmentActivity activity, answerdialog answerdialogObj, int row_index) {
		this.choiceCount = choiceCount;
		this.position = position;
		this.activity = activity;
		this.answerdialogObj = answerdialogObj;
		this.row_index = row_index;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView ivAnswer;
		private final ImageView ivCover;

		public ViewHolder(View view) {
			super(view);
			ivAnswer = (ImageView) view.findViewById(R.id.ivAnswer);
			ivCover = (ImageView) view.findViewById(R.id.ivCover);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.answer_layout, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int rowPosition) {
		// Choice and question numbers are 1-based: with position 2 and rowPosition 0 the name
		// becomes "@drawable/ic_3_1".
		int val = rowPosition + 1;
		int questionVal = position + 1;
		
		System.out.println("position_val"+val);
		System.out.println("val"+questionVal);
		final int finalVal = val;
		// Answer images are named ic_<question>_<answer>
		final String ans_uri = "@drawable/" + "ic_" + questionVal + "_" + finalVal;
		System.out.println("ans_uri"+ans_uri);
		// The full "@drawable/..." string carries the type, so the type argument is null; with no
		// matching drawable, getIdentifier returns 0 and getDrawable then throws
		// Resources.NotFoundException.
		int image_resource = activity.getResources().getIdentifier(ans_uri, null, activity.getPackageName());
		Drawable bitmap = activity.getResources().getDrawable(image_resource);
		viewHolder.ivAnswer.setImageDrawable(bitmap);

		viewHolder.ivAnswer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures rowPosition from this bind, so it keeps the position the row
				// had when it was bound.
				row_index = rowPosition;
				// The callback receives the 1-based choice number, not the row position;
				// answerdialogObj must be non-null by then, either from the constructor or from
				// setanswerdialog.
				answerdialogObj.categorybasic(finalVal);
				// Rebinding all rows clears the cover on the previously selected row.
				notifyDataSetChanged();
				
			}
		});

		// Recycled holders keep their old background, so both branches must run on every bind.
		if (row_index == rowPosition) {
			viewHolder.ivCover.setBackgroundResource(R.drawable.selectbackground);
		} else {
			viewHolder.ivCover.setBackgroundResource(R.drawable.unselectbackground);
		}
	}

	@Override
	public int getItemCount() {
		return choiceCount;
	}

}
