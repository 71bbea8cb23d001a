/*
 * Wraps one name as a Serializable item, so it can be carried inside serialized objects.
 */
package com.hb.aconstructor.net.model.user;

import java.io.Serializable;

/**
 * 用户的其他专业 (UserModel 的 otherProfession 列表项)
 */
public class Name implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
