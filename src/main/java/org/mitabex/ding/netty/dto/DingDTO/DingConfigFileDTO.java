/*
 * Pairs a configuration's name with its key-to-value map for transfer. The enum is kept only as
 * its name and is looked up again on demand.
 */
package org.mitabex.ding.netty.dto.DingDTO;

import java.util.Map;

import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.ui.vo.DingConfigVO;

public class DingConfigFileDTO {

    public DingConfigFileDTO(DingConfigEnum configEnum,Map<String, DingConfigVO> map) {
        this.configName = configEnum.getName();
        this.map = map;
    }

    /**
     * Searches every constant in declaration order and returns the first whose name matches, or
     * null if none does.
     */
    public DingConfigEnum getConfigType() {
        for (DingConfigEnum dingConfigEnum : DingConfigEnum.values()) {
            if(dingConfigEnum.getName().equals(configName)){
                return dingConfigEnum;
            }
        }
        return null;
    }

    private final String configName;
    private final Map<String, DingConfigVO> map;

    public String getConfigName() {
        return configName;
    }

    public Map<String, DingConfigVO> getMap() {
        return map;
    }
}
