/*
 * Wraps a list of ProfessModel entries and lazily replaces a missing list with an empty ArrayList,
 * so getProfessList never returns null, even after setProfessList(null).
 */
package com.hb.aconstructor.net.model.profess;

import java.util.ArrayList;
import java.util.List;

public class GetProfessionalListResultData
{
    public List<ProfessModel> getProfessList()
    {
        if (this.professList == null)
            this.professList = new ArrayList<ProfessModel>();
        return this.professList;
    }

    public void setProfessList(List<ProfessModel> professList)
    {
        this.professList = professList;
    }

    private List<ProfessModel> professList;
}
