package android.support.shadow;

/**
 * What a reward dialog shows (DialogAdLoader and its dialogs read the fields) and where its ad comes from. The
 * app fills it under its own names: slot is the ad scene, balance the gold count, index the sign-in day,
 * rewardSlot the reward-video page tag, position the lottery plays and count the lottery countdown's seconds.
 */
public class RewardInfo {
    /** The ad position whose ad the dialog shows. */
    public String scene;
    /** The reward-video position a follow-up video plays from. */
    public String pageTag;
    public int type;
    public String title;
    public String description;
    public String actionText;
    public String doubleRewardText;
    public int icon;
    public int gold;
    public int goldCount;
    public double moneyValue;
    public int signDays;
    public int lotteryCount;
    public int countdownSeconds;
    public String balanceText;

    public String getSlot() {
        return scene;
    }

    public void setSlot(String slot) {
        scene = slot;
    }

    public int getBalance() {
        return goldCount;
    }

    public void setBalance(int balance) {
        goldCount = balance;
    }

    public int getIndex() {
        return signDays;
    }

    public void setIndex(int index) {
        signDays = index;
    }

    public String getRewardSlot() {
        return pageTag;
    }

    public void setRewardSlot(String rewardSlot) {
        pageTag = rewardSlot;
    }

    public int getPosition() {
        return lotteryCount;
    }

    public void setPosition(int position) {
        lotteryCount = position;
    }

    public int getCount() {
        return countdownSeconds;
    }

    public void setCount(int count) {
        countdownSeconds = count;
    }
}
