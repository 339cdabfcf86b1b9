package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the bank cards a cashdesk offers (the user's own and other cards) and its card flags. */
public class CardGroup {
    public ArrayList<BankCard> bankCards = new ArrayList<>();
    public ArrayList<BankCard> otherCards = new ArrayList<>();
    /** "1": the cashdesk offers adding a new card. */
    public String flag;
}
