/*
 * Holds one profession entry with an id, name, unit string, remaining count and status code.
 * Equality is by id alone, so list lookups such as contains or indexOf match entries that have the
 * same id.
 */
package com.hb.aconstructor.net.model.profess;

public class ProfessModel
{
    private String id;
    private String professName;
    private int restCount;
    private String returnUnit;
    private int status;

    /**
     * Two entries with the same id are equal whatever their other fields hold; because getId maps
     * null to "", an entry with a null id equals one with an empty id.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof ProfessModel))
        {
            return false;
        }
        else
        {
            String itemId = ((ProfessModel) obj).getId();
            if (getId().equals(itemId))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Never returns null: a missing id is replaced by "" on first read, and that value is then
     * stored.
     */
    public String getId()
    {
        if (id == null)
            id = "";
        return id;
    }

    public String getProfessName()
    {
        return this.professName;
    }

    public int getRestCount()
    {
        return this.restCount;
    }

    public String getReturnUnit()
    {
        return this.returnUnit;
    }

    public int getStatus()
    {
        return this.status;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setProfessName(String professName)
    {
        this.professName = professName;
    }

    public void setRestCount(int restCount)
    {
        this.restCount = restCount;
    }

    public void setReturnUnit(String returnUnit)
    {
        this.returnUnit = returnUnit;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
