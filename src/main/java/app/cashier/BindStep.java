/*
 * Enumerates binding-flow steps, each holding a fixed display label.
 */
package app.cashier;

public enum BindStep {
    BIND_CARD("添加银行卡"),
    BIND_PHONE("收集手机号"),
    ACTIVATE_CARD("提现激活"),
    WITHDRAW("withdraw");
    
    public String label;

    private BindStep(String str) {
        this.label = str;
    }
}
