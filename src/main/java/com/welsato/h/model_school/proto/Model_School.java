/*
 * Declares one RPC data holder for a school's base record (an int id, name, address, and province,
 * city and district names), each keyed on the wire by an @e id.
 */
package com.welsato.h.model_school.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import java.io.Serializable;

public final class Model_School {
@RpcKeep
public static final class SchoolBase implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public int id;
    @e(id = 2)
    public String name;
    @e(id = 3)
    public String address;
    @e(id = 4)
    public String provinceName;
    @e(
            id = 5
    )
    public String cityName;
    @e(
            id = 6
    )
    public String districtName;

    public SchoolBase() {
    }
}
}
