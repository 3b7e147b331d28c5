/*
 * Submits render jobs to the BatchCompute farm and reads their state, using static members set up
 * once when the class loads. commitJob turns a RenderParameter into one command with environment
 * variables. It maps the OSS input path into the instance and the instance output directory back
 * to OSS, picks a fixed or an automatic cluster, and submits a single-task DAG job. getJobStatus
 * maps the farm's state name to a JobStatus code. The file name helpers and getPreviewPath only
 * build names and paths and never call the farm.
 */
package com.zalvolor.cloudrender.components.render;

import com.aliyuncs.batchcompute.main.v20151111.BatchComputeClient;
import com.aliyuncs.batchcompute.model.v20151111.CreateJobResponse;
import com.aliyuncs.batchcompute.pojo.v20151111.AutoCluster;
import com.aliyuncs.batchcompute.pojo.v20151111.Command;
import com.aliyuncs.batchcompute.pojo.v20151111.DAG;
import com.aliyuncs.batchcompute.pojo.v20151111.Job;
import com.aliyuncs.batchcompute.pojo.v20151111.JobDescription;
import com.aliyuncs.batchcompute.pojo.v20151111.Parameters;
import com.aliyuncs.batchcompute.pojo.v20151111.TaskDescription;
import com.aliyuncs.exceptions.ClientException;
import com.zalvolor.cloudrender.entity.CameraPath;
import com.zalvolor.cloudrender.entity.JobStatus;
import com.zalvolor.cloudrender.entity.RenderEnvironment;
import com.zalvolor.cloudrender.entity.RenderParameter;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Render farm client on BatchCompute. Its settings are read from prop/taskoss.properties.
 */
public class RenderUtil {

    /**
     * A job state's index here is its JobStatus code: 0 and 2 are not ended, 1 finished well, and
     * any other state (-1 for one not listed) ended badly.
     */
    private static final List<String> JOB_STATES = Arrays.asList("Waiting", "Finished", "Running", "Stopped", "Failed");

    /**
     * These are directories on the compute instance: commitJob maps the OSS input here, and
     * whatever the task writes to the output directory is uploaded to OSS.
     */
    private static final String LOCAL_INPUT = "/home/input/";

    private static final String LOCAL_OUTPUT = "/home/output/";

    private static final Properties SETTINGS = new Properties();

    /**
     * One client is shared by every call, built from the configured region, endpoint and access
     * keys.
     */
    private static final BatchComputeClient CLIENT;

    static {
        try (InputStream in = RenderUtil.class.getClassLoader().getResourceAsStream("prop/taskoss.properties")) {
            SETTINGS.load(in);
        } catch (IOException e) {
            // The exception escapes the static block, so the class fails to initialize and every
            // later use of it fails too.
            throw new UncheckedIOException(e);
        }
        String region = SETTINGS.getProperty("farm.region");
        // The endpoint must be registered for the region before the client for that region is
        // built.
        BatchComputeClient.addEndpoint(region, SETTINGS.getProperty("farm.endpoint"));
        CLIENT = new BatchComputeClient(region, SETTINGS.getProperty("farm.accessKeyId"), SETTINGS.getProperty("farm.accessKeySecret"));
    }

    /**
     * Creates one DAG job of one render task. Returns null when the farm refuses it.
     */
    public static CreateJobResponse commitJob(RenderParameter parameter) {
        Command command = new Command();
        command.setCommandLine(SETTINGS.getProperty("farm.commandLine"));
        command.setEnvVars(getEnvVars(parameter));

        String outputPath = parameter.getOutputossPath() + parameter.getJobPathName() + "/";
        Parameters parameters = new Parameters();
        parameters.setCommand(command);
        parameters.setStdoutRedirectPath(outputPath + "log/");
        parameters.setStderrRedirectPath(outputPath + "log/");

        TaskDescription task = new TaskDescription();
        task.setParameters(parameters);
        task.setInstanceCount(parameter.getInstanceNum());
        task.setTimeout(parameter.getTimeout());
        // No retries are made; together with job-fail-on-instance-fail, one failed instance fails
        // the whole job.
        task.setMaxRetryCount(0);
        task.addInputMapping(parameter.getInputOssPath(), LOCAL_INPUT);
        task.addOutputMapping(LOCAL_OUTPUT, outputPath);
        RenderEnvironment environment = getEnvironment(parameter);
        // The task gets either an automatic cluster built from the configured image and instance
        // type, or the chosen cluster id, never both.
        if (environment.getUseAutoCluster()) {
            AutoCluster autoCluster = new AutoCluster();
            autoCluster.setImageId(SETTINGS.getProperty("farm.imageId"));
            autoCluster.setInstanceType(environment.getInstanceType());
            task.setAutoCluster(autoCluster);
        } else {
            task.setClusterId(environment.getClusterId());
        }

        DAG dag = new DAG();
        dag.addTask("render", task);
        JobDescription job = new JobDescription();
        job.setName(parameter.getJobName());
        job.setDescription(parameter.getJobDescription());
        job.setPriority(parameter.getPriority());
        job.setType("DAG");
        job.setJobFailOnInstanceFail(true);
        job.setAutoRelease(false);
        job.setDag(dag);
        try {
            // A refused job returns null after the error is printed, so callers must check for
            // null.
            return CLIENT.createJob(job);
        } catch (ClientException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JobStatus getJobStatus(String jobId) {
        try {
            Job job = CLIENT.getJob(jobId).getJob();
            // The state's position in JOB_STATES is the code: Running gives 2, Stopped gives 3,
            // and a state not in the list gives -1.
            return new JobStatus(job.getId(), JOB_STATES.indexOf(job.getState()), job.getCreationTime(),
                    job.getStartTime(), job.getEndTime());
        } catch (ClientException e) {
            // Unlike commitJob, a query failure is thrown unchecked, with the farm's error code in
            // the message.
            throw new IllegalStateException("渲染作业查询失败：" + jobId + "，" + e.getErrCode(), e);
        }
    }

    public static List<CameraPath> getRenderCommonFileName(String resultName, String cammer) {
        return getFileNames(resultName, cammer, "_");
    }

    public static List<CameraPath> getRenderAoFileName(String resultName, String cammer) {
        return getFileNames(resultName, cammer, "_AO_");
    }

    /**
     * Relative to the OSS host, like the download paths.
     */
    public static String getPreviewPath(String taskId) {
        // For example, an outputRootPath of render/ and task 42 give render/42/preview.jpg.
        return SETTINGS.getProperty("outputRootPath") + taskId + "/preview.jpg";
    }

    private static List<CameraPath> getFileNames(String resultName, String cammer, String infix) {
        List<CameraPath> paths = new ArrayList<>();
        // Cameras are split on commas and trimmed: "cam1, cam2" with a.jpg gives cam1_a.jpg and
        // cam2_a.jpg, or cam1_AO_a.jpg and cam2_AO_a.jpg for AO. An empty camera string yields one
        // entry with an empty camera and file name _a.jpg.
        for (String camera : cammer.split(",")) {
            paths.add(new CameraPath(camera.trim(), camera.trim() + infix + resultName));
        }
        return paths;
    }

    /**
     * A cluster named by the task wins over the configured one.
     */
    private static RenderEnvironment getEnvironment(RenderParameter parameter) {
        RenderEnvironment environment = new RenderEnvironment();
        environment.setInstanceType(SETTINGS.getProperty("farm.instanceType"));
        String clusterId = parameter.getClusterId();
        // A null or empty task cluster falls back to farm.clusterId.
        if (clusterId == null || clusterId.isEmpty()) {
            clusterId = SETTINGS.getProperty("farm.clusterId");
        }
        environment.setClusterId(clusterId);
        // An automatic cluster is used only when both the task and the configuration leave the
        // cluster id empty.
        environment.setUseAutoCluster(clusterId.isEmpty());
        return environment;
    }

    /**
     * These are the variables the farm command line receives; numeric fields become text through
     * String.valueOf, so a width of 1920 becomes "1920".
     */
    private static Map<String, String> getEnvVars(RenderParameter parameter) {
        Map<String, String> env = new HashMap<>();
        env.put("SCENE_FILE", parameter.getScene_file());
        env.put("FRAMES", parameter.getFrames());
        env.put("RET_TYPE", parameter.getRetType());
        env.put("WIDTH", String.valueOf(parameter.getWidth()));
        env.put("HEIGHT", String.valueOf(parameter.getHeight()));
        env.put("MATERIAL_CHANNEL", String.valueOf(parameter.getMaterialChannel()));
        env.put("COLOR_CHANNEL", String.valueOf(parameter.getColorChannel()));
        env.put("AO_CHANNEL", String.valueOf(parameter.getAoChannel()));
        env.put("CAMERA", parameter.getCamera());
        env.put("PANORAMA_MODE", String.valueOf(parameter.getPanoramaMode()));
        env.put("GAMMA", String.valueOf(parameter.getGamma()));
        env.put("RENDER_TYPE", String.valueOf(parameter.getRenderType()));
        return env;
    }
}
