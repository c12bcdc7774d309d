package com.zalmelix.gamebox.dialog;

import android.content.Context;
import android.os.Bundle;

import com.zalmelix.gamebox.R;

/**
 * Static "话题规则" text for the topic page, closed with its button.
 */
public class TopicRuleDialog extends BaseDialog {

    public TopicRuleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set here, after the BaseDialog constructor has removed the title.
        setContentView(R.layout.dialog_topic_rule);
        findViewById(R.id.tv_know).setOnClickListener(v -> dismiss());
    }
}
