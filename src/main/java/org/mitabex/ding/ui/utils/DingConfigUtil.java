/*
 * Saves a form's state as a JSON map in the file named by a DingConfigEnum's path, and restores
 * the form from it. Saving walks every descendant of a root view, keys EditText and RadioGroup
 * values by resource entry name, adds switch states, and lists the checked views tagged
 * "punchExpandBox" under that same key. Restoring reads the first line of the file, parses it with
 * Gson into DingConfigVO entries and pushes the values back into matching views. The root view and
 * config enum live in static fields: public entry points set them before the private overloads
 * read them, and each later call overwrites them.
 */
package org.mitabex.ding.ui.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.mitabex.ding.R;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.ui.vo.DingConfigVO;

public class DingConfigUtil {

    /**
     * Set by every public method; the private save and refresh overloads read the path from it.
     */
    private static DingConfigEnum dingConfig = null;
    @SuppressLint("StaticFieldLeak")
    private static View view = null;
    /**
     * Used both as the tag that marks expandable-box toggles and as the map key under which their
     * checked entry names are stored.
     */
    private static final String EXPAND_BOX = "punchExpandBox";
    /**
     * Stores the root and config, then fills the views from the saved file; views keep their
     * current state if the file is missing or empty.
     */
    public static void refreshView(View parentView, DingConfigEnum dingConfigEnum){
        view = parentView;
        dingConfig = dingConfigEnum;
        refreshView();
    }

    /**
     * 文件保存
     * @param parentView 容器根视图
     * @param dingConfigEnum 配置文件枚举
     */
    public static void configSave(View parentView, DingConfigEnum dingConfigEnum){
        view = parentView;
        dingConfig = dingConfigEnum;
        configSave();
    }
    /**
     * Writes the given map directly, without collecting from views; success is silent and only a
     * failure shows a toast.
     */
    public static void configSave(Map<String,DingConfigVO> map,DingConfigEnum dingConfigEnum){
        dingConfig = dingConfigEnum;
        Gson gson = new Gson();
        String json = gson.toJson(map);
        configSave(json);
    }
    /**
     * 文件保存
     */
    private static void configSave(){
        try {
            File folder = new File(DingGlobalConfig.FOLDER_BASE_PATH);
            if (!folder.exists()){
                //如果文件夹不存在，则创建一个新的文件夹
                folder.mkdirs();
            }
            File file = new File(dingConfig.getPath());
            String json = configCollect(view);
            FileOutputStream outputStream = new FileOutputStream(file);
            // getBytes uses the platform default charset, the same one the InputStreamReader uses
            // when reading, so both sides agree on the device.
            outputStream.write(json.getBytes());

            outputStream.close();
            Toasty.success(view.getContext(), R.string.ding_save_config_succeed, Toast.LENGTH_LONG).show();
        }catch (Exception e){
            e.printStackTrace();
            Toasty.error(view.getContext(), R.string.ding_save_config_error, Toast.LENGTH_LONG).show();
        }
    }
    private static void configSave(String jsonStr){
        try {
            File folder = new File(DingGlobalConfig.FOLDER_BASE_PATH);
            if (!folder.exists()){
                //如果文件夹不存在，则创建一个新的文件夹
                folder.mkdirs();
            }
            File file = new File(dingConfig.getPath());
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(jsonStr.getBytes());
            outputStream.close();
        }catch (Exception e){
            e.printStackTrace();
            Toasty.error(view.getContext(), R.string.ding_save_config_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the parsed map, or null when the file is missing, empty or the read fails. Reading
     * one line is enough because Gson writes compact JSON and escapes newlines inside text values.
     */
    public static Map<String,DingConfigVO> getJSONObject(DingConfigEnum dingConfigEnum){
        dingConfig = dingConfigEnum;
        Map<String,DingConfigVO> jsonObjectMap = null;
        File file = new File(dingConfig.getPath());
        if (file.exists()) {
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                String str = bufferedReader.readLine();
                Gson gson = new Gson();
                jsonObjectMap = gson.fromJson(str, new TypeToken<Map<String, DingConfigVO>>() {}.getType());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonObjectMap;
    }
    /**
     * Returns the saved "punchExpandBox" entry, falling back to a new empty DingConfigVO when the
     * file or the key is absent.
     */
    public static DingConfigVO getExpandBoxJSONObject(DingConfigEnum dingConfigEnum){
        dingConfig = dingConfigEnum;
        DingConfigVO vo = new DingConfigVO();
        File file = new File(dingConfig.getPath());
        if (file.exists()) {
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                String str = bufferedReader.readLine();
                Gson gson = new Gson();
                Map<String,DingConfigVO> jsonObjectMap = gson.fromJson(str, new TypeToken<Map<String, DingConfigVO>>() {}.getType());
                if (jsonObjectMap != null && jsonObjectMap.containsKey(EXPAND_BOX)){
                    vo = jsonObjectMap.get(EXPAND_BOX);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return vo;
    }

    private static void refreshView(){
        Map<String,DingConfigVO> jsonObjectMap = null;
        File file = new File(dingConfig.getPath());
        if (file.exists()) {
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                String str = bufferedReader.readLine();
                Gson gson = new Gson();
                jsonObjectMap = gson.fromJson(str, new TypeToken<Map<String, DingConfigVO>>() {}.getType());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With no saved map, nothing in the form is touched.
        if (jsonObjectMap != null){
            List<View> viewList = getAllChildViews(view);
            for (View view : viewList) {
                // EditTexts are matched by their id's entry name, and take the saved textInput.
                if (view instanceof EditText && view.getId()!=View.NO_ID){
                    DingConfigVO vo = jsonObjectMap.get(getViewIdEntryName(view));
                    if (vo != null) {
                        ((EditText) view).setText(vo.getTextInput());
                    }
                }
                if (view instanceof Switch){
                    // An expandable switch is checked exactly when its entry name is in
                    // expandList; for example, with expandList ["boxA"], the switch with id boxA
                    // is checked and other tagged switches are unchecked.
                    if (view.getId()!=View.NO_ID && view.getTag()!=null && EXPAND_BOX.equals(view.getTag())){ // 如果有id,且有tag（punchExpandBox)
                        DingConfigVO vo = jsonObjectMap.get(EXPAND_BOX);
                        if (vo!=null) {
                            ((Switch) view).setChecked(vo.getExpandList() != null && vo.getExpandList().contains(getViewIdEntryName(view)));
                        }
                    }else if (view.getTag() != null){
                        View viewWithTag = view.findViewWithTag(String.valueOf(view.getTag()));
                        if (viewWithTag!=null) {
                            // Other tagged switches read switchChecked from the entry whose key
                            // equals their tag, which configCollect fills in its second pass.
                            DingConfigVO vo = jsonObjectMap.get(String.valueOf(view.getTag()));
                            if (vo!=null) {
                                ((Switch) view).setChecked(vo.getSwitchChecked());
                            }
                        }
                    }
                }
                if (view instanceof RadioButton && view.getId()!=View.NO_ID){
                    if (view.getTag()!=null && EXPAND_BOX.equals(view.getTag())){
                        DingConfigVO vo = jsonObjectMap.get(EXPAND_BOX);
                        if (vo != null && vo.getExpandList() != null && vo.getExpandList().contains(getViewIdEntryName(view))) {
                            ((RadioButton) view).setChecked(vo.getSwitchChecked());
                        }
                    }else {
                        System.out.println();
                    }
                }
                // 刷新单选组：按保存的tag选中对应的单选按钮
                if (view instanceof RadioGroup && view.getId()!=View.NO_ID){
                    // The saved textInput holds the tag of the chosen button, so the child with
                    // that tag is looked up and its id checked.
                    DingConfigVO vo = jsonObjectMap.get(getViewIdEntryName(view));
                    if (vo!=null){
                        View child = view.findViewWithTag(vo.getTextInput());
                        if (child!=null) {
                            ((RadioGroup) view).check(child.getId());
                        }
                    }
                }
            }
        }

    }

    /**
     * 收集数据
     * @return String json序列化
     */
    private static String configCollect(View parentView){
        List<View> viewList = getAllChildViews(parentView);
        Map<String,Object> map = new HashMap<>();
        List<String> opened_box_list = new ArrayList<>();
        for (View view : viewList) {
            // Expand-tagged views go only to the list and skip the type checks below, whatever
            // their type.
            if (view.getTag() != null && EXPAND_BOX.equals(view.getTag())){
                opened_box_list.add(getViewIdEntryName(view));
                continue;
            }
            DingConfigVO vo = new DingConfigVO();
            // textInput
            if (view instanceof EditText && view.getId()!=View.NO_ID){
                vo.setTextInput(((EditText) view).getText().toString());
                // requireNonNull throws when the id has no entry name; configSave catches it and
                // shows the error toast.
                map.put(Objects.requireNonNull(getViewIdEntryName(view)), vo);
            }
            // radioGroup
            // A group with no button checked (id -1) is not saved.
            if (view instanceof RadioGroup && view.getId()!=View.NO_ID && ((RadioGroup) view).getCheckedRadioButtonId()!=View.NO_ID){
                int radioButtonId = ((RadioGroup) view).getCheckedRadioButtonId();
                View radioButton = parentView.findViewById(radioButtonId);
                // Stores the checked button's tag, which refreshView later passes to
                // findViewWithTag.
                vo.setTextInput(String.valueOf(radioButton.getTag()));
                map.put(Objects.requireNonNull(getViewIdEntryName(view)), vo);
            }
        }
        //取完数据后，在循环一次，获取后面的状态
        for (View view : viewList) {
            if (view instanceof Switch){
                if (view.getTag()!=null) {
                    String tag = String.valueOf(view.getTag());
                    // A switch whose tag names an entry that has already been collected adds its
                    // state to that entry; for example, a switch tagged "workTime" and an EditText
                    // with id workTime give {textInput, switchChecked}.
                    if ( map.containsKey(tag)) {
                        DingConfigVO dingConfigVO = (DingConfigVO) map.get(tag);
                        if (dingConfigVO!=null) {
                            dingConfigVO.setSwitchChecked(((Switch) view).isChecked());
                        }
                    }
                    // remove(Object) drops the first matching name, so only checked tagged
                    // switches stay listed.
                    if (!((Switch) view).isChecked()) {
                        opened_box_list.remove(getViewIdEntryName(view));
                    }
                }
            }
            if (view instanceof RadioButton ){
                if (!((RadioButton) view).isChecked()){
                    opened_box_list.remove(getViewIdEntryName(view));
                }
            }
        }
        // With no box open the key is left out, so on restore the expandable switches keep their
        // current state instead of being unchecked.
        if (opened_box_list.size()>0){
            DingConfigVO vo = new DingConfigVO();
            vo.setExpandList(opened_box_list);
            map.put(EXPAND_BOX,vo);
        }
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * Returns null when the id has no resource entry, such as View.NO_ID, instead of throwing.
     */
    private static String getViewIdEntryName(View view) throws Resources.NotFoundException {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取所有子视图
     * @param view 父视图
     * @return List<View>
     */
    static List<View> getAllChildViews(View view){
        List<View> allChildViews = new ArrayList<>();
        if(view instanceof ViewGroup){
            ViewGroup vp = (ViewGroup)view;
            for(int i=0;i<vp.getChildCount();i++){
                View viewChild = vp.getChildAt(i);
                allChildViews.add(viewChild);
                allChildViews.addAll(getAllChildViews(viewChild));
            }
        }
        return allChildViews;
    }
}
