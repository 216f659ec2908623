/*
 * Base fragment with the same helpers as Container: typed lookups under the fragment's root view,
 * toasts, one reusable progress dialog and the loading/content switch. All of them delegate to
 * Container's static methods.
 */
package cn.velnorex.mobile.owner.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mobile.owner.activity.Container;

/**
 * 界面碎片的基类
 */
public abstract class AbstractFragment extends Fragment {
	/**
	 * Set in onAttach, so the toast and progress helpers need an attached fragment.
	 */
	protected Context mContext;
	/** 碎片的根视图 */
	protected View fragment;
	private ProgressDialog progressDialog;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Stored for the find helpers, which need onViewCreated to have run; before that the root
		// is null.
		fragment = view;
	}

	public TextView findTextViewById(int id) {
		// Searches only under this fragment's root view, not the whole activity.
		return (TextView) fragment.findViewById(id);
	}

	public ImageView findImageViewById(int id) {
		return (ImageView) fragment.findViewById(id);
	}

	public RelativeLayout findRelativeLayoutById(int id) {
		return (RelativeLayout) fragment.findViewById(id);
	}

	public Button findButtonById(int id) {
		return (Button) fragment.findViewById(id);
	}

	public LinearLayout findLayoutById(int id) {
		return (LinearLayout) fragment.findViewById(id);
	}

	public void showErrorMsg(String msg) {
		Container.showToast(mContext, msg);
	}

	public void showProgress(String msg) {
		// Created on first use with the attached context, then reused by later calls.
		progressDialog = Container.showProgress(mContext, progressDialog, msg);
	}

	public void disShowProgress() {
		Container.disShowProgress(progressDialog);
	}

	public void viewSwitch(View loading, View content, int state) {
		Container.switchView(loading, content, state);
	}
}
