package com.garririx.domain.avatar;

public class AvatarTutorialData implements Comparable<AvatarTutorialData> {
    public long id;
    public long avatarId;
    public boolean completed;
    public long tutorialId;
    public long tutorialStepId;

    /**
     * By tutorial id, so the first tutorial comes first.
     */
    @Override
    public int compareTo(AvatarTutorialData o) {
        // Long.compare avoids the overflow of subtracting ids; equal ids sort as equal.
        return Long.compare(tutorialId, o.tutorialId);
    }
}
