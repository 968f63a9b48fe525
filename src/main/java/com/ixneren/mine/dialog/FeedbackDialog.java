/*
 * A feedback form dialog. It has a problem description capped at 120 characters with a live
 * remaining count, optional phone and QQ fields, and a grid of picture paths. onAddClick starts a
 * picture pick through PictureHelper, and each chosen path comes back in through addPicture. On
 * submit the input is validated and the fields are cleared. The dialog is then dismissed, and the
 * text values go to the listener along with the same list the grid adapter shows. A layout
 * listener on the activity's decor view pads the bottom of the form so it stays above the soft
 * keyboard.
 */
package com.ixneren.mine.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.adapter.PhotoGridAdapter;
import com.ixneren.reader.picture.NonScrollGridView;
import com.ixneren.reader.picture.PictureHelper;
import com.cysanor.common.dialog.BaseDialog;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.StringUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.utils.ValidateUtils;
import com.cysanor.common.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDialog extends BaseDialog implements View.OnClickListener, PhotoGridAdapter.OnPhotoActionListener {
    private LinearLayout rootLayout;
    private ImageView closeButton;

    private EditText problemEdit;
    private TextView problemCountText;
    private TextView pictureCountText;

    private ClearEditText numEdit;
    private ClearEditText qqEdit;

    private NonScrollGridView pictureGrid;

    private Button submitButton;

    private OnFeedbackSubmitListener submitListener;

    /**
     * Created in initPictureGrid and shared by reference with pictureAdapter, so edits to it
     * change what the grid shows; it is null until bindViews has run.
     */
    private List<String> pictures;
    private PhotoGridAdapter pictureAdapter;

    public static FeedbackDialog newInstance() {
        FeedbackDialog dialog = new FeedbackDialog();
        dialog.cancelOnTouchOutside = false; // 设置为false，点击窗口外不取消
        return dialog;
    }

    public void setSubmitListener(OnFeedbackSubmitListener listener) {
        this.submitListener = listener;
    }

    /**
     * Needs bindViews to have run, because it uses pictures, pictureGrid and pictureAdapter. A
     * path already in the list is not added again and shows a toast instead.
     */
    public void addPicture(String path) {
        if (pictures != null && !pictures.contains(path)) {
            pictures.add(path);
            pictureGrid.setAdapter(pictureAdapter);
            pictureAdapter.notifyDataSetChanged();
            pictureCountText.setText(getActivity().getResources().getString(R.string.txt_help_input_picture_num, pictures.size() + ""));
        }else {
            ToastUtils.showShort("不能上传相同的图片哦~");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_feedback;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // initViews must come first, since the keyboard listener pads rootLayout and the grid
        // setup uses pictureGrid.
        initViews();
        initKeyboardListener();
        initPictureGrid();
    }

    private void initViews() {
        this.rootLayout = findView(R.id.ll_root_view);
        this.closeButton = findView(R.id.iv_feedback_close);
        this.problemEdit = findView(R.id.et_feedback_problem_content);
        this.problemCountText = findView(R.id.tv_feedback_problem_count);
        this.pictureCountText = findView(R.id.tv_feedback_picture_count);
        this.pictureGrid = findView(R.id.gv_feedback_picture);
        this.numEdit = findView(R.id.et_feedback_num);
        this.qqEdit = findView(R.id.et_feedback_qq);
        this.submitButton = findView(R.id.btn_feedback);

        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        problemCountText.setText(getActivity().getResources().getString(R.string.txt_help_input_num, "0"));
        pictureCountText.setText(getActivity().getResources().getString(R.string.txt_help_input_picture_num, "0"));

        problemEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: pasting 130 characters deletes indices 120 to 130 and shows a remaining
                // count of 0. The delete fires this callback again, but that second pass sees
                // length 120 and stops.
                int maxNum = 120;
                if (editable.length() > maxNum) {
                    editable.delete(maxNum, editable.length());
                }
                int num = maxNum - editable.length();
                problemCountText.setText(getActivity().getResources().getString(R.string.txt_help_input_num, String.valueOf(num)));

                // Submit is enabled only while the box has text; before the first edit, its state
                // comes from the layout.
                if (editable.length() > 0) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }



    /**
     * The listener is attached to the activity's window, not the dialog's own view, so it can fire
     * after the dialog is gone; the null check below stops it once the fragment is detached.
     */
    private void initKeyboardListener() {
        getActivity().getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (getActivity() == null) {
                    return;
                }
                Rect r = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // The gap is bottom minus r.bottom in raw pixels. A gap of 200 px or less counts
                // as no keyboard and gives 20dp padding at both ends. For example, with bottom
                // 1920 and r.bottom 1100, the else branch pads the bottom by 820 px. The else
                // branch also runs when bottom or oldBottom is 0.
                if (bottom != 0 && oldBottom != 0 && bottom - r.bottom <= 200) {
                    rootLayout.setPadding(0, (int) NetworkUtils.dip2px(getActivity(), 20.0F), 0, (int) NetworkUtils.dip2px(getActivity(), 20.0F));
                } else {
                    int h = bottom - r.bottom;
                    rootLayout.setPadding(0, (int) NetworkUtils.dip2px(getActivity(), 20.0F), 0, h);
                }
            }
        });
    }

    private void initPictureGrid() {
        pictures = new ArrayList<>();
        pictureAdapter = new PhotoGridAdapter(getActivity(), pictures);
        pictureAdapter.setListener(this);
        pictureGrid.setAdapter(pictureAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_feedback_close:
                dismiss();
                break;
            case R.id.btn_feedback:
                // Checks run in order: empty, fewer than 5 characters after trim, then emoji.
                // Phone and QQ are checked only when they are filled in. Any failure shows a toast
                // and returns, so the dialog stays open with its input intact.
                String problem = problemEdit.getText().toString().trim();
                String num = numEdit.getText().toString().trim();
                String qq = qqEdit.getText().toString().trim();
                if (problem.equals("")) {
                    ToastUtils.showShort("问题描述不能为空");
                    return;
                } else {
                    if (problem.length() < 5) {
                        ToastUtils.showShort("反馈内容不能少于5个字");
                        return;
                    }
                    if (StringUtils.containsEmoji(problem)) {
                        ToastUtils.showShort("不支持输入表情哦~");
                        return;
                    }
                }


                if (!num.equals("")) {
                    if (!ValidateUtils.isMobileNumber(num)) {
                        ToastUtils.showShort("请输入正确的手机号哦~");
                        return;
                    }
                }

                if (!qq.equals("")) {
                    if (!ValidateUtils.isQQNumber(qq)) {
                        ToastUtils.showShort("请输入正确的QQ哦~");
                        return;
                    }
                }

                // Clearing problemEdit triggers the watcher, which disables submit and resets the
                // count; pictures is not cleared.
                problemEdit.setText("");
                numEdit.setText("");
                qqEdit.setText("");

                dismiss();
                if (submitListener != null) {
                    // The listener gets the live pictures list rather than a copy, so later grid
                    // edits in this dialog would also change it.
                    submitListener.onSubmit(problem, num, qq, pictures);
                }
                break;
        }
    }

    @Override
    public void onAddClick() {
        // This only starts the pick; the chosen path is not handled here, and addPicture is the
        // entry point for adding it.
        PictureHelper.selectPicture(getActivity(), false);
    }

    @Override
    public void onDeleteClick(int position) {
        // Removes by index, so position must be a valid index in pictures as the adapter reports
        // it.
        pictures.remove(position);
        pictureGrid.setAdapter(pictureAdapter);
        pictureAdapter.notifyDataSetChanged();
        pictureCountText.setText(getActivity().getResources().getString(R.string.txt_help_input_picture_num, pictures.size() + ""));
    }

    public interface OnFeedbackSubmitListener {
        void onSubmit(String problem, String num, String qq, List<String> pictures);
    }
}
