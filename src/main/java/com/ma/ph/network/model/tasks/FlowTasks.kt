package com.ma.ph.network.model.tasks

import com.google.gson.annotations.SerializedName

/** The task server's answer for a job. */
data class FlowTasks(
    @SerializedName("status")
    val status: String,
    @SerializedName("response")
    val response: JobResponse
)

data class JobResponse(
    @SerializedName("subtasks")
    val subtasks: ArrayList<SubTask>?
)

data class SubTask(
    @SerializedName("id")
    val id: Int,
    @SerializedName("type")
    val type: String,
    @SerializedName("is_completed")
    val isCompleted: Boolean,
    @SerializedName("start_time")
    val startTime: Long,
    @SerializedName("is_failed")
    val isFailed: Boolean
)
