/*
 * Shows a screen titled "评论列表" with the commentlist_nursing layout; findviewAll only sets that
 * title, and this class loads no data itself.
 */
package com.jalbeza.ui;

import android.os.Bundle;

import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

public class CommentListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commentlist_nursing);
        findviewAll();
    }

    public void findviewAll(){
        setTitle("评论列表");
    }
}
