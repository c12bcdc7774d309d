/*
 * Shows a full-width dialog with no title bar and one text field, and takes its title, prefilled
 * text, hint and length bounds from the argument bundle. onCreate copies the bundle into fields,
 * and initViews, called from onCreateView, applies those fields to the views, so the arguments
 * must be set before the fragment is created. On commit, text shorter than the minimum is rejected
 * with a toast. Otherwise the text goes to the listener, the keyboard is hidden and the dialog is
 * dismissed. The close image dismisses without calling the listener.
 */
package com.zalmelix.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelix.gamebox.R;

/**
 * Single-line text input dialog whose minimum and maximum lengths come from the argument bundle;
 * the caller's setListener receives the committed text.
 */
public class DialogDealSellInput extends DialogFragment {

    /**
     * These are the bundle keys read in onCreate. The two input keys hold ints and the others hold
     * strings.
     */
    public static final String TAG_TITLE = "title";
    public static final String TAG_CONTENT = "content";
    public static final String TAG_HINT = "hint";
    public static final String TAG_INPUT_MIN = "inputmin";
    public static final String TAG_INPUT_MAX = "inputmax";

    private ImageView imageLeft;
    private String title;
    private String content;
    private String hint;
    private TextView dialogTitle;
    private EditText inputView;
    private Button commitButton;
    private int input_min;
    private int input_max;
    private OnInputCompleteListener listener;

    public static DialogDealSellInput showDialog(FragmentTransaction fragmentTransaction, Bundle arguments) {
        DialogDealSellInput dialogDealSellInput = generateInstance(arguments);
        dialogDealSellInput.show(fragmentTransaction, DialogDealSellInput.class.getName());
        return dialogDealSellInput;
    }

    public static DialogDealSellInput generateInstance(Bundle arguments) {
        DialogDealSellInput dialogDealSellInput = new DialogDealSellInput();
        dialogDealSellInput.setArguments(arguments);
        return dialogDealSellInput;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            content = arguments.getString(TAG_CONTENT);
            title = arguments.getString(TAG_TITLE);
            hint = arguments.getString(TAG_HINT);
            // Bundle.getInt returns 0 for a missing key. Without these keys, both the minimum and
            // the maximum are 0.
            input_min = arguments.getInt(TAG_INPUT_MIN);
            input_max = arguments.getInt(TAG_INPUT_MAX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_dealsell_input, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(metrics.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    private void initViews(View view) {
        imageLeft = view.findViewById(R.id.image_left);
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        inputView = view.findViewById(R.id.edit_title_input);
        // The filter also applies to the setText below, so prefilled content longer than input_max
        // is cut: with a maximum of 10, a 15-character content shows only its first 10 characters.
        // A maximum of 0 lets nothing be typed.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(input_max)});
        dialogTitle = view.findViewById(R.id.dialog_title);
        // A null or empty value leaves the layout's own text, hint or title in place.
        if (!TextUtils.isEmpty(content)) {
            inputView.setText(content);
        }
        if (!TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
        }
        commitButton = view.findViewById(R.id.button_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the current character count with input_min. With input_min 5, typing
                // three characters shows the toast naming 5, while five or more characters commit.
                if (inputView.getText().length() >= input_min) {
                    // The listener runs before the keyboard is hidden and the dialog dismissed. A
                    // dialog the system made again has none, and then only closes.
                    if (listener != null) {
                        listener.onInputComplete(inputView.getText().toString());
                    }
                    // getSystemService may return null, in which case the keyboard step is skipped
                    // and the dialog is still dismissed.
                    InputMethodManager systemService =
                            (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    if (systemService != null) {// 隐藏输入法
                        systemService.hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), "您输入的内容少于" + input_min + "个字", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Call this on the instance returned by showDialog or generateInstance.
     */
    public void setListener(OnInputCompleteListener listener) {
        this.listener = listener;
    }

    public interface OnInputCompleteListener {
        void onInputComplete(String content);
    }
}
