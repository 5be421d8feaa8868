package com.drararel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drararel.R;
import com.drararel.bean.UserConfig;
import com.drararel.util.SharedPreUtil;

/**
 * 录屏设置: the screen recording's definition and code rate, saved at each change.
 */
public class SettingsActivity extends Activity {

    private UserConfig userConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        userConfig = SharedPreUtil.getInstance().getUserConfig();
        fill((RadioGroup) findViewById(R.id.radioDefinition), R.array.definitions, userConfig.getDefinition(), true);
        fill((RadioGroup) findViewById(R.id.radioCodeRate), R.array.code_rates, userConfig.getCodeRate(), false);
    }

    /** One button per array entry; the button's id is its index in the array plus one. */
    private void fill(RadioGroup group, int arrayId, int selected, final boolean definition) {
        String[] choices = getResources().getStringArray(arrayId);
        for (int i = 0; i < choices.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(choices[i]);
            group.addView(button);
        }
        group.check(selected + 1);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (definition) {
                    userConfig.setDefinition(checkedId - 1);
                } else {
                    userConfig.setCodeRate(checkedId - 1);
                }
                SharedPreUtil.getInstance().putUserConfig(userConfig);
            }
        });
    }
}
