/*
 * Builds the identity-verification result panel and reports its two buttons to a listener. getView
 * inflates the layout once, finds the exit button, the change-account text and the result text,
 * and registers this object as their click handler. Clicks go to the optional
 * OnIdentityResultListener. setResultText and clearResult only act after getView has run, because
 * the result text view is found there.
 */
package com.mk.game.sdk.business.addiction.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.lib.core.widget.AutoWrapTextView;

/**
 * 
 * 认证的结果文案
 *
 */
public class IdentityResult implements View.OnClickListener{

    /**
     * Receives the panel's two actions; any implementation set through setOnIdentityResultListener
     * is called on the UI click.
     */
    public interface OnIdentityResultListener{

        public void onExit();

        public void onChangeAccount();
    }


    private Context context;
    private View rootView;
    private Button exitButton;

    private TextView changeAccountView;

    private AutoWrapTextView resultText;


    private OnIdentityResultListener listener;



    /**
     * Only stores the context; no view exists until getView is called.
     */
    public IdentityResult(Context context){
        this.context=context;
    }

    public void setOnIdentityResultListener(OnIdentityResultListener listener){
        this.listener=listener;
    }
    
    /**
     * Does nothing before getView, since resultText is still null then.
     */
    public void clearResult() {
    	if (resultText != null) {
    		resultText.setText("");
    	}
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference against the fields set in getView. With no listener set,
        // clicks are ignored.
        if(view ==exitButton){
            if(null !=listener)
                listener.onExit();
        }else if(view ==changeAccountView){
            if(null !=listener)
                listener.onChangeAccount();
        }

    }

    public View getView(){
        // The layout is inflated only once, so click handlers are attached once and later calls
        // return the same view.
        if(null ==rootView){
            rootView= LayoutInflater.from(context).inflate(UiResUtils.getLayoutId(context,
                    "monkey_fragment_identity_result"),null);
            exitButton=(Button)rootView.findViewById(UiResUtils.getIdId(context,"monkey_btn_exit"));
            resultText=(AutoWrapTextView)rootView.findViewById(UiResUtils.getIdId(context,"monkey_awtv_result"));
            changeAccountView=(TextView)rootView.findViewById(UiResUtils.getIdId(context,"monkey_tv_change_account"));
            exitButton.setOnClickListener(this);
            changeAccountView.setOnClickListener(this);
        }
        return rootView;
    }


    public void setResultText(String text){
        // Null or empty text is ignored and the previous text stays; clearResult is the way to
        // blank it.
        if(null !=resultText && !TextUtils.isEmpty(text))
            resultText.setText(text);

    }

}
