/*
 * Shows the forgotten-password screen: the nav title comes from a resource, and the commit button
 * is wired to onClick. A tap checks connectivity first. A non-empty email shows the failure toast,
 * an empty one shows nothing, and no network shows the connect toast.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.xs8.app.R;
import cn.xs8.app.network.Network;

public class Xs8_News_Login_ForgetPW extends Xs8_News_BaseOtherActivity {
    private EditText email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitle(getString(R.string.forgetpw));
        email = (EditText) findViewById(R.id.email);
        // The button is wired only if the layout from getLayout contains it.
        if (findViewById(R.id.btn_commit) != null)
            findViewById(R.id.btn_commit).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below only adds the commit case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit:
                if (Network.IsHaveInternet())
                {
                    String address = email.getText().toString();
                    // An empty address falls through with no message.
                    if (address != null && !address.equals(""))
                    {
                        toast("找回失败!");
                    }
                } else
                {
                    toast("请链接网络再试！");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.xs8_news_login_forgetpw;
    }

}
