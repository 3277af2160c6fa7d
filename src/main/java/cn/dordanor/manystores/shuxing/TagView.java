package cn.dordanor.manystores.shuxing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The view of one Tag inside a SingleTagView.
 */
public class TagView extends TextView {

	public TagView(Context context) {
		super(context);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
