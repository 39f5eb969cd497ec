package com.obvadex.zkad.core.utils;

import com.alibaba.fastjson.JSON;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZkAdInfo;

import java.util.ArrayList;

public class AdInfoParser {

    /**
     * @return null when the text is not a JSON object; otherwise data is never null
     */
    public static ZkAdInfo parse(String content) {
        try {
            ZkAdInfo info = JSON.parseObject(content, ZkAdInfo.class);
            if (info != null && info.getData() == null) {
                info.setData(new ArrayList<ZKAdBean>());
            }
            return info;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
