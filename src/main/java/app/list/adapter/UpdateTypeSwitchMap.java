/*
 * Maps each UpdateMode ordinal to a case number, FullUpdate to 1 and PartUpdate to 2, other modes
 * staying 0.
 */
package app.list.adapter;

/**
 * DESC：UpdateType 的 switch 映射表
 */
public final class UpdateTypeSwitchMap {
    public static final int[] $SwitchMap$feed$paging$UpdateType = new int[UpdateMode.values().length];

    static {
        $SwitchMap$feed$paging$UpdateType[UpdateMode.FullUpdate.ordinal()] = 1;
        $SwitchMap$feed$paging$UpdateType[UpdateMode.PartUpdate.ordinal()] = 2;
    }
}
