/*
 * Saves a form as a flat JSON object of strings to the file named by a DingConfigEnum's path.
 * EditTexts are keyed by resource entry name, and tagged RadioGroups are keyed by their tag with
 * the checked button's tag as the value. Any exception while collecting or writing ends in an
 * error toast; otherwise a success toast is shown.
 */
package org.mitabex.ding.ui.utils;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import org.mitabex.ding.R;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.enums.DingConfigEnum;

/**
 * 脚本操作工具箱
 */
public class DingScriptUtil {

    /**
     * Creates the base folder if needed, then overwrites the whole file with the collected JSON.
     */
    public static void configSave(View parentView, DingConfigEnum dingConfigEnum){
        try {
            File folder = new File(DingGlobalConfig.FOLDER_BASE_PATH);
            if (!folder.exists()){
                //如果文件夹不存在，则创建一个新的文件夹
                folder.mkdirs();
            }
            String filePath = dingConfigEnum.getPath();
            File file = new File(filePath);
            String json = configGet(parentView);
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(json.getBytes());

            outputStream.close();
            Toasty.success(parentView.getContext(), R.string.ding_save_config_succeed, Toast.LENGTH_LONG).show();
        }catch (Exception e){
            e.printStackTrace();
            Toasty.error(parentView.getContext(), R.string.ding_save_config_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Values are plain strings rather than DingConfigVO objects, so this file format differs from
     * the one DingConfigUtil reads.
     */
    private static String configGet(View parentView){
        List<View> viewList = DingConfigUtil.getAllChildViews(parentView);
        HashMap<String,String> map = new HashMap<>();
        for (View view : viewList) {
            // textInput
            if (view instanceof EditText && view.getId()!=View.NO_ID){
                // getResourceEntryName throws when the id has no entry, and that reaches
                // configSave's catch.
                map.put(view.getResources().getResourceEntryName(view.getId()), ((EditText) view).getText().toString());
            }
            // radioGroup
            if (view instanceof RadioGroup && view.getTag()!=null){
                // With no button checked this id is -1, so the lookup finds no view and the save
                // ends in the error toast.
                int radioButtonId = ((RadioGroup) view).getCheckedRadioButtonId();
                View radioButton = parentView.findViewById(radioButtonId);
                map.put(view.getTag().toString() ,radioButton.getTag().toString());
            }
        }
        Gson gson = new Gson();
        return gson.toJson(map);
    }
}
