/*
 * Compound row of a left label and an edit box, configured from XML attributes. The constructor
 * reads the item styleable values, then inflates item_view as this LinearLayout's only child. The
 * setters, getEtStr and getEt act on that child's views, so they work only after construction has
 * finished.
 */
package com.privilor.app.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privilor.app.R;

public class ItemView extends LinearLayout {

    private TextView tv_lefttxt;
    private EditText et_content;

    /**
     * These fields hold only the XML values used at construction; the setters change the views,
     * not these fields.
     */
    String left_str;//左侧文本内容
    String et_str;//编辑框内容
    boolean isEnabled;//编辑框是否可以点击

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs);
    }

    protected void setAttributes(Context context, AttributeSet attrs) {
        TypedArray tyArray = context.obtainStyledAttributes(attrs, R.styleable.item);
        left_str = tyArray.getString(R.styleable.item_tv_str);
        et_str = tyArray.getString(R.styleable.item_et_str);
        // isEnabled defaults to true when the attribute is absent, and it is applied to the edit
        // box only, not to this layout.
        isEnabled = tyArray.getBoolean(R.styleable.item_isEnabled, true);
        tyArray.recycle();
        init(context);
    }

    private void init(Context context) {

        // Inflated with a null root, so the item_view root's own layout_ attributes are ignored
        // and addView gives it this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view, null);

        tv_lefttxt = (TextView) view.findViewById(R.id.tv_lefttxt);
        et_content = (EditText) view.findViewById(R.id.et_content);

        tv_lefttxt.setText(left_str);
        et_content.setText(et_str);
        et_content.setEnabled(isEnabled);

        this.addView(view);
    }


    public void setLeftStr(String msg)
    {
        tv_lefttxt.setText(msg);
    }

    public String getEtStr()
    {
        return et_content.getText().toString();
    }

    public void setEtStr(String msg)
    {
        et_content.setText(msg);
    }

    public EditText getEt()
    {
        return et_content;
    }
}
