/*
 * Holds call details that Gson maps from the JSON keys code, name, cid and group, with plain
 * getters and setters for each field.
 */
package com.calterio.weiju.voip.bean;

import com.google.gson.annotations.SerializedName;

public class VoipCallBean
{
    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    /**
     * The JSON key cid fills communityId. When the key is absent, Gson leaves the int at 0.
     */
    @SerializedName("cid")
    private int communityId;
    @SerializedName("group")
    private String group;

    public void setCode( String code )
    {
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public int getCommunityId()
    {
        return communityId;
    }

    public void setGroup( String group )
    {
        this.group = group;
    }

    public String getGroup()
    {
        return group;
    }

    public void setCommunityId( int communityId )
    {
        this.communityId = communityId;
    }
}
