/*
 * Hosts one fragment per bottom tab and keeps only the shown one attached. A tab's position inside
 * the RadioGroup picks its fragment, so the tab order must match the array and each tab must be a
 * direct child of the group. show detaches the current fragment, then attaches the new one or, on
 * its first visit, adds it.
 */
package com.zaldero.MJmeihu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

/**
 * 主界面：底部选项卡，每个选项卡是一个 fragment，同一时间只挂上一个（它们用 getActivity().findViewById 找自己的控件）。
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private final Fragment[] fragments = { new HomeFragment(), new Tec_Home_Fragment(), new TechnicianFragment(),
			new StoreFragment(), new OrderFragment(), new MeFragment() };
	private Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		((RadioGroup) findViewById(R.id.main_tabs)).setOnCheckedChangeListener(this);
		show(fragments[0]);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		show(fragments[group.indexOfChild(group.findViewById(checkedId))]);
	}

	private void show(Fragment fragment) {
		if (fragment == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			ft.detach(current);
		}
		// isDetached is true only for a fragment that was added and later detached.
		if (fragment.isDetached()) {
			ft.attach(fragment);
		} else {
			ft.add(R.id.main_content, fragment);
		}
		ft.commit();
		current = fragment;
	}

	/** 由 getActivity() 启动的界面，结果回到这里，交给当前显示的 fragment（如 5200 选城市）。 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The support FragmentActivity sets bits above the low 16 on requests a fragment starts
		// itself and routes those results to that fragment. Requests started on the activity have
		// those bits at zero and go to whichever fragment is current now.
		if ((requestCode >> 16) == 0 && current != null) {
			current.onActivityResult(requestCode, resultCode, data);
		}
	}
}
