/*
 * Describes a source of items by count, item at a position and view at a position.
 */
package com.jalbeza.widget;

import android.view.View;

public interface MyLinearLayoutInterface {

	public int getCount();

	public Object getItem(int position);

	public View getView(int position);
}
