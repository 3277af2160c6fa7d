/*
 * Binds each question row: the goods image from Urls.url plus its relative path, the goods name,
 * the decoded question and answer, and the consult date. Each view is inflated once and its holder
 * kept in the tag, so recycled rows only get new values.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.MyAskQuestionEntity;
import com.dordanor.newstores2.url.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLDecoder;

/**
 * The user's questions about goods: the goods, the question, and the answer or "暂无回复" (no
 * answer yet). Items must be MyAskQuestionEntity.
 */
public class ActivityMyAskQuestionAdapter<T> extends MyBaseAdapter<T> {

    public ActivityMyAskQuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_my_askquestion, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(T object, ViewHolder holder) {
        // An item of any other type throws ClassCastException here.
        MyAskQuestionEntity entity = (MyAskQuestionEntity) object;
        ImageLoader.getInstance().displayImage(Urls.url + entity.getImgUrl(), holder.img);
        holder.title.setText(entity.getGoodsName());
        holder.question.setText(decode(entity.getQuestion()));
        // Null and "" both show the placeholder.
        if (TextUtils.isEmpty(entity.getAnswer())) {
            holder.answer.setText("暂无回复");
        } else {
            holder.answer.setText(decode(entity.getAnswer()));
        }
        holder.time.setText(entity.getConsultDate());
    }

    /**
     * Texts are stored URL-encoded; text that is not stays as it is.
     */
    private static String decode(String text) {
        if (text == null) {
            // A missing text shows as empty.
            return "";
        }
        try {
            // "+" turns into a space and %XX sequences are read as UTF-8 bytes, e.g. "a+b%21"
            // becomes "a b!".
            return URLDecoder.decode(text, "utf-8");
        } catch (Exception e) {
            // Malformed escapes, such as a lone "%", make decode throw and land here.
            return text;
        }
    }

    protected class ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView question;
        private TextView answer;
        private TextView time;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            question = (TextView) view.findViewById(R.id.question);
            answer = (TextView) view.findViewById(R.id.answer);
            time = (TextView) view.findViewById(R.id.time);
        }
    }
}
