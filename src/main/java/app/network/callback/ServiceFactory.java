/*
 * Caches one t_2 per URL string in a static map, creating it on first request through a.c.y.j.d.a
 * with serviceFactory, and builds typed services from the cached object.
 */
package app.network.callback;

import a.c.s.t_2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

    public static Map<String, t_2> services = new HashMap<>();


    /**
     * Class-level locking means concurrent first calls for one URL create a single instance; a
     * null or empty URL returns null.
     */
    public synchronized static t_2 getService(String URL) {

        if (TextUtils.isEmpty(URL)) {
            return null;
        }

        t_2 s =  services.get(URL);

        if (s != null) {
            return s;
        }
        else {
            s = a.c.y.j.d.a(URL, new ArrayList(), null, null, serviceFactory);
            services.put(URL, s);

            return s;
        }
    }


    public synchronized static <S> S createService(String URL, Class<S> clazz) {
        t_2 service =  getService(URL);
        // An empty URL hands a null t_2 to a.c.y.j.d.a here.
        return a.c.y.j.d.a(service, clazz);
    }

    public static a.c.s.c0.a_2.a_3 serviceFactory = new a.c.s.c0.a_2.a_3() {
        @Override
        public a.c.s.c0.a_2 get() {
            // Each get() call returns a new a.c.y.h.b instance.
            return new a.c.y.h.b();
        }
    };
}
