/*
 * Holds one selectable conference member as parsed by the fragment. It keeps the id, the display
 * name and the avatar file name that is appended to the member image base. It also keeps the
 * single-letter index behind section headers and the side bar, plus one more id from the response.
 */
package com.mellato.realcom.modules.videoCall;

public class VideoConferenceUserModel {
    private String Id;
    private String Name;
    private String Avatar;
    private String Index;
    private String QBId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getIndex() {
        return Index;
    }

    public void setIndex(String index) {
        Index = index;
    }

    public String getQBId() {
        return QBId;
    }

    public void setQBId(String QBId) {
        this.QBId = QBId;
    }
}
