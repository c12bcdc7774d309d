/*
 * A loading dialog with a message and a spinning image, built on the app's dialog builder.
 */
package com.zalmelix.gamebox.ui.post;

import android.support.v4.app.FragmentActivity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.BaseDialogFragment;

public class WaitDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder>{

	private TextView tvWait;
	private ImageView ivWait;

	public WaitDialog(FragmentActivity activity) {
		super(activity);
		setContentView(R.layout.wait_dialog);
		tvWait = findViewById(R.id.tv_wait);
		ivWait = findViewById(R.id.iv_wait);
		// The rotation is attached when the dialog is built, so it spins while the dialog is
		// shown.
		ivWait.setAnimation(AnimationUtils.loadAnimation(activity,R.anim.anim_rotate));
	}

	public WaitDialog setMessage(String msg)
	{
		tvWait.setText(msg);
		return this;
	}

	/**
	 * Both overrides act on the underlying Dialog from getDialog().
	 */
	@Override
	public void dismiss()
	{
		getDialog().dismiss();
	}

	@Override
	public boolean isShowing()
	{
		return getDialog().isShowing();
	}
}
