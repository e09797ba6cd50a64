/*
 * Builds request objects for configuration sync. A push request reads each named configuration
 * into a DingConfigFileDTO, and a pull request only lists the names. Each object also carries the
 * device fingerprint as pullCid.
 */
package org.mitabex.ding.netty.dto.DingDTO;

import com.stardust.autojs.runtime.api.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.ui.utils.DingConfigUtil;
import org.mitabex.ding.ui.vo.DingConfigVO;

public class DingConfigConvertDTO {

    /**
     * Read from Device.fingerprint when each object is created.
     */
    private final String pullCid = Device.fingerprint;

    public static DingConfigConvertDTO pushOneByName(DingConfigEnum dingConfig) {
        List<DingConfigEnum> dingConfigEnumList = new ArrayList<>();
        dingConfigEnumList.add(dingConfig);
        return pushOneByNames(dingConfigEnumList);
    }

    /**
     * For each name, DingConfigUtil.getJSONObject loads the map and it is wrapped with that name.
     * An empty list gives an empty push list, and the pull list stays empty.
     */
    public static DingConfigConvertDTO pushOneByNames(List<DingConfigEnum> dingConfigEnumList){
        DingConfigConvertDTO dingConfigConvertDTO = new DingConfigConvertDTO();
        for (DingConfigEnum dingConfigName : dingConfigEnumList) {
            Map<String, DingConfigVO> map = DingConfigUtil.getJSONObject(dingConfigName);
            DingConfigFileDTO dingConfigFileDTO = new DingConfigFileDTO(dingConfigName, map);
            dingConfigConvertDTO.pushConfigList.add(dingConfigFileDTO);
        }
        return dingConfigConvertDTO;
    }

    public static DingConfigConvertDTO pullOneByName(DingConfigEnum dingConfig){
        List<DingConfigEnum> dingConfigEnumList = new ArrayList<>();
        dingConfigEnumList.add(dingConfig);
        return pullOneByNames(dingConfigEnumList);
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up here, and the push list stays
     * empty.
     */
    public static DingConfigConvertDTO pullOneByNames(List<DingConfigEnum> dingConfigEnumList){
        DingConfigConvertDTO dingConfigConvertDTO = new DingConfigConvertDTO();
        dingConfigConvertDTO.pullConfigList = dingConfigEnumList;
        return dingConfigConvertDTO;
    }

    /**
     * Both lists start empty, so a push request has an empty pull list and a pull request has an
     * empty push list, never null.
     */
    private List<DingConfigFileDTO> pushConfigList = new ArrayList<>();

    private List<DingConfigEnum> pullConfigList = new ArrayList<>();

    public List<DingConfigFileDTO> getPushConfigList() {
        return pushConfigList;
    }

    public List<DingConfigEnum> getPullConfigList() {
        return pullConfigList;
    }

    public String getPullCid() {
        return pullCid;
    }

    public void setPushConfigList(List<DingConfigFileDTO> pushConfigList) {
        this.pushConfigList = pushConfigList;
    }
}
