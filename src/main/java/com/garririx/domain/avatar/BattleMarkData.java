/*
 * Battle mark: its slot position, start time and the two avatars in it.
 */
package com.garririx.domain.avatar;

import java.util.Date;

public class BattleMarkData {
    public long id;
    public int position;
    public Date timeStart;
    public AvatarData avatar1;
    public AvatarData avatar2;
}
