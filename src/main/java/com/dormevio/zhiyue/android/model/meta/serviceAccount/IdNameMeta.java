/*
 * Pairs an id with a name; only the name has a getter.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;

public class IdNameMeta implements Serializable {
    String id;
    String name;

    public String getName() {
        return name;
    }
}
