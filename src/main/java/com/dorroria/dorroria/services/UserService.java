/*
 * Writes server user data into the shared profiles held by UserSpace and reads them back. Both add
 * methods funnel into one copier that overwrites the chosen profile field by field, so the profile
 * objects stay the same instances and only their contents change; a lookup by id then picks
 * between the user and the child profile.
 */
package com.dorroria.dorroria.services;

import com.dorroria.dorroria.dto.UserDTO;
import com.dorroria.dorroria.models.UserProfile;
import com.dorroria.dorroria.models.UserSpace;

public class UserService {

    public void addUserSpaceData(UserDTO userDTO) {
        updateProfile(true, userDTO);
    }

    public void addChildSpaceData(UserDTO userDTO) {
        updateProfile(false, userDTO);
    }

    /**
     * isUser selects the main user profile, otherwise the child profile; a null DTO leaves the
     * profile untouched, while null fields inside a non-null DTO do overwrite the existing values.
     */
    private void updateProfile(boolean isUser, UserDTO userDTO) {
        if (userDTO != null) {
            UserProfile profile = isUser ? UserSpace.getUserProfile() : UserSpace.getChildProfile();
            profile.sessionId = userDTO.sessionId;
            profile.id = userDTO.id;
            profile.fId = userDTO.fId;
            profile.fType = userDTO.fType;
            profile.referCode = userDTO.referCode;
            profile.referBy = userDTO.referBy;
            profile.name = userDTO.name;
            profile.email = userDTO.email;
            profile.grade = userDTO.grade;
            profile.school = userDTO.school;
            profile.phone = userDTO.phone;
            profile.address = userDTO.address;
            profile.imageURL = userDTO.imageURL;
            profile.slogan = userDTO.slogan;
            profile.status = userDTO.status;
            profile.incon = userDTO.incon;
            profile.wId = userDTO.wId;
            profile.createDT = userDTO.createDT;
            profile.modifyDT = userDTO.modifyDT;
            profile.silverScore = userDTO.silverScore;
            profile.goldScore = userDTO.goldScore;
            profile.silverCreateDT = userDTO.silverCreateDT;
            profile.goldCreateDT = userDTO.goldCreateDT;
            profile.silverModifyDT = userDTO.silverModifyDT;
            profile.goldModifyDT = userDTO.goldModifyDT;
            profile.chTotal = userDTO.chTotal;
            profile.chSuccess = userDTO.chSuccess;
            profile.cpTotal = userDTO.cpTotal;
            profile.cpSuccess = userDTO.cpSuccess;
            profile.wallet = userDTO.wallet;
            profile.toolTxns = userDTO.toolTxns;
            profile.vfConfigs = userDTO.vfConfigs;
        }
    }

    /**
     * The user profile is checked first, so it wins if both share the id; returns null when
     * neither matches. The comparison unboxes each stored id, which throws if that id is null.
     */
    public UserProfile getUserProfile(long userId) {
        return UserSpace.getUserProfile().id == userId ? UserSpace.getUserProfile() : UserSpace.getChildProfile().id == userId ? UserSpace.getChildProfile() : null;
    }

    public void setDailyPrize(boolean tf) {
        UserSpace.isDailyPrize = tf;
    }
    
}
