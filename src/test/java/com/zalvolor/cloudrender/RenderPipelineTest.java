/*
 * Runs a render task through its life: creation, upload, submission, completion by the queue
 * consumer, charging, the WeChat reminder, and the listing, detail, download and preview
 * endpoints. The other tests set single states by writing render_task directly or by calling the
 * task services in process. They check that a failed task is not charged again, that a failed
 * submit frees its Redis lock and that only a task still uploading is deleted. The last test calls
 * getTime through MockMvc.
 */
package com.zalvolor.cloudrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalvolor.cloudrender.repository.ITaskDao;
import com.zalvolor.cloudrender.service.task.ITaskCompleteService;
import com.zalvolor.cloudrender.service.task.ISubmitRenderJobService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.MediaType;

class RenderPipelineTest extends IntegrationTestBase {

    @Autowired
    ITaskDao taskDao;

    @Autowired
    ITaskCompleteService taskCompleteService;

    @Autowired
    ISubmitRenderJobService submitRenderJobService;

    @Autowired
    RedisTemplate<String, Object> redisTemplate;

    /**
     * Static, with the test instance passed in. The payload asks for two cameras, 640 by 480 JPEGs
     * with aopic on, in pattern 1.
     */
    static String createTask(IntegrationTestBase test, String token) throws Exception {
        JsonNode answer = test.postJson("/api/render/task/createTask", "{\"token\":\"" + token + "\",\"title\":\"bedroom\","
                + "\"width\":640,\"height\":480,\"cammer\":\"Cam001,Cam002\",\"picFormat\":\".jpg\",\"aopic\":true,"
                + "\"pattern\":1,\"maxLocalPath\":\"E:\\\\scenes\\\\\",\"maxFileName\":\"room.max\"}");
        assertEquals("0", code(answer));
        return answer.path("data").path("taskId").asText();
    }

    /**
     * Puts the id in both taskId and taskIds, so one body fits endpoints that take a single task
     * and those that take a list.
     */
    private JsonNode taskCall(String path, String token, String taskId) throws Exception {
        return postJson(path, "{\"token\":\"" + token + "\",\"taskId\":\"" + taskId + "\",\"taskIds\":[\"" + taskId + "\"]}");
    }

    private int status(String taskId) {
        return jdbc.queryForObject("SELECT status FROM render_task WHERE task_id = ?", Integer.class, taskId);
    }

    @Test
    void uploadedTaskIsRenderedChargedAndReported() throws Exception {
        String accountId = newAccount();
        String token = login(accountId);
        // The settings are read first so they exist before the save turns WeChat reminders on and
        // sets a 2 minute timeout.
        getJson("/api/render/personal/getUserSetting", "token", token);
        postJson("/api/render/personal/saveUserSetting", "{\"token\":\"" + token + "\",\"downloadPath\":\"D:/r\",\"maxVersion\":\"3Dmax2018\","
                + "\"autoDownload\":true,\"autoStart\":true,\"clientRemind\":true,\"wechatRemind\":true,\"renderTimeout\":2}");
        jdbc.update("INSERT INTO openid_bind (account_id, open_id) VALUES (?, ?)", accountId, "openid-" + accountId);

        String taskId = createTask(this, token);
        // This payload yields four child rows, and later four download URLs.
        assertEquals(4, (int) jdbc.queryForObject("SELECT COUNT(*) FROM render_task_child WHERE task_id = ?", Integer.class, taskId));
        assertEquals(taskId, getJson("/api/render/task/waitUploadTaskList", "token", token).path("data").path(0).path("taskId").asText());
        // Status 1 ends the upload; before rendering, the download list is empty and the preview
        // fails with 500.
        assertEquals("0", code(postJson("/api/render/task/updateTaskStatus", "{\"token\":\"" + token + "\",\"taskId\":\"" + taskId + "\",\"status\":1}")));
        assertEquals(1, status(taskId));
        assertEquals(0, taskCall("/api/render/task/downloadUrl", token, taskId).path("data").size());
        assertEquals("500", code(taskCall("/api/render/task/getPrwViewUrl", token, taskId)));

        // the upload took two minutes
        jdbc.update("UPDATE render_task SET create_time = create_time - INTERVAL 2 MINUTE WHERE task_id = ?", taskId);
        assertEquals("0", code(taskCall("/api/render/task/submitRender", token, taskId)));
        // A second submit of the same task is refused with 500.
        assertEquals("500", code(taskCall("/api/render/task/submitRender", token, taskId)));

        // Completion arrives asynchronously, so status 7 is awaited for up to a minute.
        waitUntil(60, () -> status(taskId) == 7);
        Map<String, Object> task = jdbc.queryForMap("SELECT cost, rend_start_time, rend_end_time FROM render_task WHERE task_id = ?", taskId);
        int cost = (Integer) task.get("cost");
        // The charge of 10 is stored as cost and booked as -10 in drop_flow under the task id, and
        // the job log records 201 with job status 1.
        assertEquals(10, cost);
        assertTrue(task.get("rend_start_time") != null && task.get("rend_end_time") != null);
        assertEquals(-cost, (int) jdbc.queryForObject("SELECT drop_value FROM drop_flow WHERE relation_id = ?", Integer.class, taskId));
        Map<String, Object> job = jdbc.queryForMap("SELECT status_code, job_status FROM render_job_log WHERE task_id = ?", taskId);
        assertEquals(201, job.get("status_code"));
        assertEquals(1, job.get("job_status"));

        waitUntil(10, () -> {
            try {
                // The new account started with no drops, so the displayed balance reaches -1.0,
                // the charge in tenths. The lambda rethrows unchecked because BooleanSupplier
                // cannot throw.
                return getJson("/api/render/personal/flushDrop", "token", token).path("data").asText().equals("-1.0");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Polling hands back the finished task once, and a second poll finds nothing.
        JsonNode polled = postJson("/api/render/task/pollingCompleteTask", "{\"token\":\"" + token + "\"}");
        assertEquals(taskId, polled.path("data").path(0).asText());
        assertEquals(0, postJson("/api/render/task/pollingCompleteTask", "{\"token\":\"" + token + "\"}").path("data").size());
        // the WeChat reminder reached the template-message stand-in, which logs it beside the trust store
        Path standInLog = Path.of(System.getProperty("javax.net.ssl.trustStore")).resolveSibling("standins.log");
        waitUntil(10, () -> {
            try {
                // The trailing space keeps a longer openid that shares this prefix from matching.
                return Files.readString(standInLog).contains("template message to openid-" + accountId + " ");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        JsonNode listed = postJson("/api/render/task/taskList", "{\"token\":\"" + token + "\",\"currentPage\":1,\"pageSize\":10,\"condition\":{\"status\":7}}");
        assertEquals(1, listed.path("data").path("total").asInt());
        // The stored cost of 10 is listed as 1.00, in tenths with two decimals, and pattern 1 by
        // its display name.
        assertEquals("1.00", listed.path("data").path("data").path(0).path("cost").asText());
        assertEquals("适中模式", listed.path("data").path("data").path(0).path("pattern").asText());
        JsonNode detail = getJson("/api/render/task/taskDetail", "token", token, "taskId", taskId);
        assertEquals("640*480", detail.path("data").path("resolution").asText());
        assertTrue(detail.path("data").path("aopic").asBoolean());
        JsonNode urls = taskCall("/api/render/task/downloadUrl", token, taskId).path("data").path(0).path("urlList");
        assertEquals(4, urls.size());
        // File names use the camera and the task id divided by 10000. For task id
        // 631878654221496320 that is Cam001_63187865422149.jpg.
        assertTrue(urls.path(0).asText().endsWith("render-output/" + taskId + "/ret/Cam001_" + Long.parseLong(taskId) / 10000 + ".jpg"));
        // A task at status 7 has no preview; status 4 with a start ten minutes back gives one.
        assertEquals("500", code(taskCall("/api/render/task/getPrwViewUrl", token, taskId)));
        jdbc.update("UPDATE render_task SET status = 4, rend_start_time = NOW() - INTERVAL 10 MINUTE WHERE task_id = ?", taskId);
        assertTrue(taskCall("/api/render/task/getPrwViewUrl", token, taskId).path("data").asText().endsWith("render-output/" + taskId + "/preview.jpg"));
        // ten minutes at 5 per minute, in tenths, as for a finished task
        listed = postJson("/api/render/task/taskList", "{\"token\":\"" + token + "\",\"currentPage\":1,\"pageSize\":10,\"condition\":{\"status\":4}}");
        // Ten minutes at 5 is 50 tenths, listed as 5.00.
        assertEquals("5.00", listed.path("data").path("data").path(0).path("cost").asText());
    }

    @Test
    void aFailedTaskIsNotCompletedAgain() throws Exception {
        String taskId = createTask(this, login(newAccount()));
        jdbc.update("UPDATE render_task SET status = 6 WHERE task_id = ?", taskId);
        // The service is called directly on a task already at status 6, and it must neither change
        // the status nor book a charge.
        taskCompleteService.execute(Long.valueOf(taskId), new Date(), true);
        assertEquals(6, status(taskId));
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM drop_flow WHERE relation_id = ?", Integer.class, taskId));
    }

    @Test
    void aFailedSubmitReleasesTheTaskLock() throws Exception {
        String taskId = createTask(this, login(newAccount()));
        // A null gamma makes the submit throw, and the lock key for the task must be gone
        // afterwards.
        jdbc.update("UPDATE render_task SET gamma = NULL WHERE task_id = ?", taskId);
        assertThrows(NullPointerException.class, () -> submitRenderJobService.execute(taskDao.findTaskByTaskId(Long.valueOf(taskId))));
        assertFalse(redisTemplate.hasKey("lock:startTaskLock_task:" + taskId));
    }

    @Test
    void onlyATaskStillUploadingIsDeleted() throws Exception {
        String token = login(newAccount());
        String uploading = createTask(this, token);
        String queued = createTask(this, token);
        // Status 3 moves the second task on, so of the two deletes only the task still at its
        // initial status disappears.
        jdbc.update("UPDATE render_task SET status = 3 WHERE task_id = ?", queued);

        for (String taskId : new String[]{uploading, queued}) {
            // DELETE with a JSON body has no helper, so the request is built here and passed to
            // call.
            call(delete("/api/render/task/delTask").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"token\":\"" + token + "\",\"taskIds\":[\"" + taskId + "\"]}"));
        }
        JsonNode listed = postJson("/api/render/task/taskList", "{\"token\":\"" + token + "\",\"currentPage\":1,\"pageSize\":10}");
        assertEquals(1, listed.path("data").path("total").asInt());
        assertEquals(queued, listed.path("data").path("data").path(0).path("taskId").asText());
        // The remaining task is no longer waiting for upload, so that list is empty.
        assertEquals(0, getJson("/api/render/task/waitUploadTaskList", "token", token).path("data").size());
    }

    @Test
    void timeQueryReachesTheFarm() {
        // MockMvc rethrows the failure of getTime, and the test passes only if the cause's message
        // mentions EntityNotFound.
        Exception failure = assertThrows(Exception.class, () -> mvc.perform(post("/api/render/test/getTime")));
        assertTrue(failure.getCause().getMessage().contains("EntityNotFound"));
    }
}
