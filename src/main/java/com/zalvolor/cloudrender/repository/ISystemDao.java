/*
 * Saves user advice records and lists case entries for the system area.
 */
package com.zalvolor.cloudrender.repository;

import com.zalvolor.cloudrender.entity.AdviceDo;
import com.zalvolor.cloudrender.entity.vo.CaseInfo;

import java.util.List;

public interface ISystemDao {
    public Integer saveAdvice(AdviceDo adviceDo);

    public List<CaseInfo> findCaseInfo();
}
