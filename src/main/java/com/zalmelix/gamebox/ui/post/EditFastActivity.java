/*
 * Compose screen for a new post with text of at least five characters, an optional topic and up to
 * nine photos. Photos live in mListPhoto: flag 2 entries are picked image paths, and a single flag
 * 1 entry at the end is the add tile. The picker result, the delete button and the message handler
 * all edit that list and refresh imageAdapter. Topics are fetched once into topics, and tapping
 * one sets topicId. Sending shows a wait dialog, uploads the shown photos first if there are any,
 * then submits the text, the uploaded URL and topicId, and on success finishes with result code
 * 7856.
 */
package com.zalmelix.gamebox.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ABResult;
import com.zalmelix.gamebox.domain.DealsellPhotoBean;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.BaseFastActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class EditFastActivity extends BaseFastActivity implements View.OnClickListener {
    private RecyclerView rvTopic;
    private RecyclerView rvPhoto;
    private EditTopicAdapter topicAdapter;
    /**
     * Compared with String.length(), which counts UTF-16 units, so four characters are rejected
     * and five pass.
     */
    private final int MIN_LENGTH = 5;
    private TextView tvSend;
    private EditText etContent;
    private TextView tvTopic;
    private WaitDialog waitDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.edit_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("发布动态");
    }

    @Override
    protected void initView() {
        rvTopic = findViewById(R.id.rv_topic);
        rvPhoto = findViewById(R.id.rv_photo);
        tvSend = findViewById(R.id.tv_send);
        etContent = findViewById(R.id.et_content);
        tvTopic = findViewById(R.id.tv_topic);
        tvSend.setOnClickListener(this);
        initImg();
        initTopic();
        // A caller can preselect a topic by passing topicId and topicText; the label is shown
        // straight away and the id is sent with the post unless the user picks another topic.
        if (getIntent().getStringExtra("topicId")!=null){
            topicId = getIntent().getStringExtra("topicId");
            tvTopic.setText(getIntent().getStringExtra("topicText"));
            tvTopic.setVisibility(View.VISIBLE);
        }
    }


    private void initImg() {
        // The list starts with only the add tile, whose path is empty.
        mListPhoto.add(new DealsellPhotoBean(1, ""));
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        imageAdapter = new EditImageAdapter(mListPhoto);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // Delete acts only on photo tiles. If the list was full (nine photos and
                        // no add tile), removing one leaves a photo last, so the add tile is put
                        // back. Example: nine photos, delete one, giving eight photos plus the add
                        // tile.
                        if (mListPhoto.get(position).getFlag() == 2) {
                            mListPhoto.remove(position);
                            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() != 1) {
                                mListPhoto.add(new DealsellPhotoBean(1, ""));
                            }
                            imageAdapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.iv_edit_photo:
                        // Only the add tile opens the picker, capped at the free slots; for
                        // example, four photos allow five more. REQUEST_CODE routes the result to
                        // onActivityResult.
                        if (mListPhoto.get(position).getFlag() == 1) {
                            //判断图片是否已经达到最大的个数
                            int maxSelectCount = getMaxSelectCount();
                            if (maxSelectCount < 1) {
                                toast("已经超出最大选择图片数");
                            } else {
                                ImageSelectorActivity.openActivity(mContext, REQUEST_CODE, false, false, false, maxSelectCount, null);
                            }
                        }
                        break;
                }
            }
        });
        rvPhoto.setLayoutManager(layoutManager);
        rvPhoto.setAdapter(imageAdapter);
    }


    private void initTopic() {
       final FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
       layoutManager.setFlexDirection(FlexDirection.ROW);
       layoutManager.setJustifyContent(JustifyContent.FLEX_START);
       rvTopic.setLayoutManager(layoutManager);
       //网络请求获取
       getTopic();
       // The adapter wraps the topics list itself, so the addAll in getTopic plus a notify is
       // enough to show the fetched topics.
       topicAdapter = new EditTopicAdapter(topics);
       rvTopic.setAdapter(topicAdapter);
       topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               tvTopic.setText(topics.get(position).getTitle());
               tvTopic.setVisibility(View.VISIBLE);
               topicId = topics.get(position).getId();
           }
       });

    }


    private List<TopicResult.CBean> topics = new ArrayList<>();
    private void getTopic() {
        NetWork.getInstance().getPostTopicList(new OkHttpClientManager.ResultCallback<TopicResult>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(TopicResult response) {
                // A null response or a null topic list leaves topics unchanged; the server message
                // B is shown when it is present.
                if (response==null || response.getC() == null) {
                    if (response != null && response.getB() != null) toast(response.getB());
                    return;
                }
                topics.addAll(response.getC());
                topicAdapter.notifyDataSetChanged();

        }});
    }




    /**
     * Sends all photos in one upload. The returned URL string becomes the pics argument of
     * commitAll with price type "0", while a failure only closes the dialog so the user can send
     * again.
     */
    private void commitPic(File[] files){
        GetDataImpl.getInstance(mContext).uploadPostPic(files, new GetDataImpl.headPortraitLoadCallback() {
            @Override
            public void success(String url) {
                Log("图片上传成功:"+url);
                commitAll(etContent.getText().toString(),"0",url);
            }

            @Override
            public void failure(String msg) {
                toast("图片上传失败");
                Log("图片上传失败");
                waitDialog.dismiss();

            }
        });
    }

    /**
     * Every outcome except a null response or a non-success code closes the screen's wait state
     * the same way: each path dismisses waitDialog. Success means A equals SUCCESS; otherwise
     * message B is shown and the screen stays open for another try.
     */
    private void commitAll(String content, String priceType, String pics) {
        NetWork.getInstance().commitPost(content,priceType,pics,topicId,new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onError(Request request, Exception e) {
                waitDialog.dismiss();
                toast("提交失败");
            }

            @Override
            public void onResponse(ABResult response) {
                waitDialog.dismiss();
                if (response == null){
                    return;
                }
                toast(response.getB());
                if (SUCCESS.equals(response.getA())) {
                    // Result code 7856 with an empty intent tells the launching screen that a post
                    // was published.
                    setResult(7856, new Intent());
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send){
            //发送请求
            if (etContent.getText().toString().length() < MIN_LENGTH){
                toast("发布动态字数不少于5个字");
                return;
            }
            // A new dialog is created on each send, and the upload and submit callbacks dismiss
            // this one.
            waitDialog = new WaitDialog(this)
                    .setMessage("上传中。。");
            waitDialog.show();
            // Uploads the photos the grid shows: those of every picker round, less the deleted ones.
            List<File> shown = new ArrayList<>();
            for (DealsellPhotoBean photo : mListPhoto) {
                if (photo.getFlag() == 2) {
                    shown.add(new File(photo.getPath()));
                }
            }
            // Replaces whatever onActivityResult stored in files, so only the photos still in the
            // grid are uploaded.
            files = shown.toArray(new File[shown.size()]);
            if (files.length > 0){
                commitPic(files);
            }else {
                commitAll(etContent.getText().toString(),"0","");
            }
        }
    }

    public class EditImageAdapter extends BaseQuickAdapter<DealsellPhotoBean, BaseViewHolder>{
        public EditImageAdapter(List<DealsellPhotoBean> data) {
            super(R.layout.edit_photo_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DealsellPhotoBean item) {
            // The add tile hides the delete button and shows the default image, and only it
            // listens for taps on the image. Photo tiles instead show the delete button and load
            // their path through Glide, so tapping a photo itself does nothing.
            if (item.getFlag() == 1){
                helper.setGone(R.id.iv_delete, false).setImageResource(R.id.iv_edit_photo, R.mipmap.deal_photo_default).addOnClickListener(R.id.iv_edit_photo);
            }else {
                helper.setGone(R.id.iv_delete, true).addOnClickListener(R.id.iv_delete);
                //图片加载
                Glide.with(mContext).load(item.getPath()).into((ImageView) helper.getView(R.id.iv_edit_photo));
            }
        }
    }

    class EditTopicAdapter extends BaseQuickAdapter<TopicResult.CBean, BaseViewHolder>{
        public EditTopicAdapter(List<TopicResult.CBean> topicList) {
            super(R.layout.edit_topic_item, topicList);
        }
        @Override
        protected void convert(BaseViewHolder helper, TopicResult.CBean item) {
            // The topic title is placed in the view with id tv_time from the topic item layout.
            helper.setText(R.id.tv_time, item.getTitle());
        }
    }


    /***********相册设置*********/
    private File[] files;
    /**
     * Caps the number of photos; with the add tile dropped at nine photos, it also caps the number
     * of grid tiles.
     */
    private static final int MAX_PHOTO = 9;
    private int REQUEST_CODE = 11;
    private EditImageAdapter imageAdapter;
    /**
     * Invariant kept by every edit: flag 2 photos come first, and the flag 1 add tile sits last
     * whenever there are fewer than nine photos.
     */
    private List<DealsellPhotoBean> mListPhoto = new ArrayList<>();

    // inserts a photo path (msg.obj) before the add button while below the limit
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 100 are handled, and only while fewer than nine photos are
            // shown; msg.obj is turned into the path with toString.
            if (msg.what == 100 && getPhotoCount() < MAX_PHOTO) {
                // Inserting at size minus one keeps the add tile last. Example: eight photos plus
                // the tile becomes nine photos plus the tile, which is ten entries, so the tile is
                // removed.
                mListPhoto.add(mListPhoto.size() - 1, new DealsellPhotoBean(2, msg.obj.toString()));
                if (mListPhoto.size() > MAX_PHOTO) {
                    mListPhoto.remove(mListPhoto.size() - 1);
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Counts only flag 2 entries, so the add tile never counts against the limit.
     */
    private int getPhotoCount() {
        int count = 0;
        for (int i = 0; i < mListPhoto.size(); i++) {
            if (mListPhoto.get(i).getFlag() == 2) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Free photo slots, for example nine minus four photos gives five; it is zero when the grid is
     * full.
     */
    private int getMaxSelectCount() {
        return MAX_PHOTO - getPhotoCount();
    }

    /**
     * An empty string means no topic was chosen, and it is sent as is.
     */
    private String topicId = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection result replaces files until the post is sent, which uploads the photos the
        // grid shows. The placeholder is taken off before the new photos are appended and put back
        // afterwards only if the size is below MAX_PHOTO.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
            List<File> files = new ArrayList<>();
            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() == 1) {
                mListPhoto.remove(mListPhoto.size() - 1);
            }
            getContentResolver();
            // Worked example: six photos and the tile; the tile is removed, three picks are
            // appended for nine photos, and since the size is not below nine no tile is added
            // back.
            for (String path:stringArrayListExtra) {
                mListPhoto.add(new DealsellPhotoBean(2, path));
                files.add(new File(path));
            }
            this.files = files.toArray(new File[files.size()]);
            if (mListPhoto.size() < MAX_PHOTO) {
                mListPhoto.add(new DealsellPhotoBean(1, ""));
            }
            imageAdapter.notifyDataSetChanged();
        }
    }
}
