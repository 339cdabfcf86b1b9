package a.r.a.track;

/** A page as tracking sees it: its name and the parameters every event sent from it carries. */
public class PageInfo {
    public String name;
    public final EventParams params = new EventParams();

    public PageInfo(String name) {
        this.name = name;
    }

    public static PageInfo create(String name) {
        return new PageInfo(name);
    }

    public String getName() {
        return name;
    }

    public PageInfo addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "PageInfo(" + name + ", " + params + ")";
    }
}
