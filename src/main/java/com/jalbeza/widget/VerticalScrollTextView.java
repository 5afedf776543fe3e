/*
 * Shows one sentence name at a time and, once updateUI runs, cycles through the list by posting
 * the next Runnable every INTERVAL ms. setList on its own changes nothing on screen.
 */
package com.jalbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.jalbeza.bean.Sentence;

import java.util.List;

/**
 * 滚动新闻:setList给出句子,updateUI后每隔一段时间从下向上滚出下一句,循环显示。
 */
public class VerticalScrollTextView extends TextView {
	private static final long INTERVAL = 3000;
	private List<Sentence> list;
	private int index;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Wraps around: with three sentences the index goes 0, 1, 2, 0.
			index = (index + 1) % list.size();
			show();
			// Slides the new text up from one view height below over 500 ms, then reposts itself.
			// updateUI cancels the pending step before starting over.
			TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
			animation.setDuration(500);
			startAnimation(animation);
			postDelayed(this, INTERVAL);
		}
	};

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setList(List<Sentence> list) {
		this.list = list;
	}

	public void updateUI() {
		removeCallbacks(next);
		index = 0;
		if (list == null || list.isEmpty()) {
			setText("");
			return;
		}
		show();
		if (list.size() > 1) {
			postDelayed(next, INTERVAL);
		}
	}

	private void show() {
		setText(list.get(index).getName());
	}
}
