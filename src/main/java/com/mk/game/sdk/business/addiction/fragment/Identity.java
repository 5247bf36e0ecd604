/*
 * Shows the real-name form and forwards its two actions to a listener: the auth button sends the
 * trimmed name and ID number once both are filled in, and the switch-account text asks to change
 * account. One onClick on the class handles both views by comparing the clicked view with the
 * stored fields. The form only reads and forwards input; no ID format is checked here.
 */
package com.mk.game.sdk.business.addiction.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mk.game.lib.core.utils.ToastUtil;
import com.mk.game.lib.core.utils.UiResUtils;

/**
 * 
 * 实名认证表单：姓名 + 身份证号
 *
 */
public class Identity implements View.OnClickListener{

    /**
     * Callbacks for the form; a null listener makes taps do nothing.
     */
    public interface OnIdentityListener{

        public void onAuthentication(String name, String card);

        public void onChangeAccount();
    }


    private Context context;
    private View rootView;
    private EditText nameInput;
    private EditText idCardInput;
    private Button authButton;

    private TextView changeAccountView;


    private OnIdentityListener listener;



    public Identity(Context context){
        this.context=context;
    }

    public void setOnIdentityListener(OnIdentityListener listener){
        this.listener=listener;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields set in getView; any other view that
        // uses this object as its listener is ignored.
        if(view ==authButton){
            // Both fields are trimmed; an empty one is refused with a toast and nothing is sent.
            String name = nameInput.getText().toString().trim();
            String card = idCardInput.getText().toString().trim();
            // The name is checked first, so with both fields empty only the name message appears.
            if(TextUtils.isEmpty(name)){
                ToastUtil.getInstance().show(context, "请输入真实姓名");
                return;
            }
            if(TextUtils.isEmpty(card)){
                ToastUtil.getInstance().show(context, "请输入身份证号码");
                return;
            }
            // Reached only with two non-empty trimmed values; the ID number's length and format
            // are passed on unchecked.
            if(null !=listener)
                listener.onAuthentication(name, card);
        }else if(view ==changeAccountView){
            if(null !=listener)
                listener.onChangeAccount();
        }

    }

    public View getView(){
        // The view is inflated once and reused, like IdentityResult.
        if(null ==rootView){
            rootView= LayoutInflater.from(context).inflate(UiResUtils.getLayoutId(context,
                    "monkey_fragment_identity"),null);
            nameInput=(EditText)rootView.findViewById(UiResUtils.getIdId(context,"monkey_et_real_name"));
            idCardInput=(EditText)rootView.findViewById(UiResUtils.getIdId(context,"monkey_et_id_card"));
            authButton=(Button)rootView.findViewById(UiResUtils.getIdId(context,"monkey_btn_auth"));
            changeAccountView=(TextView)rootView.findViewById(UiResUtils.getIdId(context,"monkey_tv_change_account"));
            // The class itself is the listener for both views, so the identity checks in onClick
            // decide which action runs.
            authButton.setOnClickListener(this);
            changeAccountView.setOnClickListener(this);
        }
        return rootView;
    }

}
