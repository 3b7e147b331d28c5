/*
 * Integration tests of the task permission checks: each check is called directly on a task put
 * into a chosen status, and it must either return normally or throw. Tasks are made by the render
 * pipeline's create step, and their status is then overwritten in SQL, so each case starts from a
 * known state.
 */
package com.zalvolor.cloudrender;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalvolor.cloudrender.service.task.ITaskRigthService;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;

class TaskRightTest extends IntegrationTestBase {

    @Autowired
    ITaskRigthService rights;

    /**
     * Set on the first task() call and reused afterwards, so every task in a test belongs to one
     * account; JUnit's default of a new instance per test method gives each test its own account.
     */
    private String accountId;

    private Long task(int status) throws Exception {
        if (accountId == null) {
            accountId = newAccount();
        }
        Long taskId = Long.valueOf(RenderPipelineTest.createTask(this, login(accountId)));
        // Writing the status directly skips the normal transitions, so any status number can be
        // set up.
        jdbc.update("UPDATE render_task SET status = ? WHERE task_id = ?", status, taskId);
        return taskId;
    }

    private static void refused(Executable check) {
        // Any exception type counts as a refusal.
        assertThrows(Exception.class, check);
    }

    @Test
    void statusChanges() throws Exception {
        // Expected transitions: from 0 to 1 or 2 but not to 3; nothing from 3 to 1; from 7 to 8 or
        // 9 but not to 10; and to 10 from 8.
        Long uploading = task(0);
        rights.getUpdateStatusRight(accountId, uploading, (short) 1);
        rights.getUpdateStatusRight(accountId, uploading, (short) 2);
        refused(() -> rights.getUpdateStatusRight(accountId, uploading, (short) 3));
        refused(() -> rights.getUpdateStatusRight(accountId, task(3), (short) 1));
        Long rendered = task(7);
        rights.getUpdateStatusRight(accountId, rendered, (short) 8);
        rights.getUpdateStatusRight(accountId, rendered, (short) 9);
        refused(() -> rights.getUpdateStatusRight(accountId, rendered, (short) 10));
        rights.getUpdateStatusRight(accountId, task(8), (short) 10);
        // A new account does not own the task, so a transition that is allowed for the owner is
        // refused.
        refused(() -> rights.getUpdateStatusRight(newAccount(), uploading, (short) 1));
    }

    @Test
    void deleteRenderDownloadAndPreview() throws Exception {
        Long paused = task(1);
        // The argument order differs: delete and render take the task id first, while download and
        // preview take the account id first.
        rights.getDelRight(paused, accountId);
        refused(() -> rights.getDelRight(task(3), accountId));
        refused(() -> rights.getDelRight(paused, newAccount()));

        // Render is allowed at status 2 and 6 and refused at 4; download is allowed at 10 and
        // refused at 6; preview is allowed at 4 and refused at 7.
        rights.getRenderRight(task(2), accountId);
        rights.getRenderRight(task(6), accountId);
        refused(() -> rights.getRenderRight(task(4), accountId));

        rights.getDownLoadRight(accountId, task(10));
        refused(() -> rights.getDownLoadRight(accountId, task(6)));

        rights.getPreViewRight(accountId, task(4));
        refused(() -> rights.getPreViewRight(accountId, task(7)));
    }
}
