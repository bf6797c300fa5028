/*
 * Looks up a domain's status through the Retrofit service, queuing the call and handing the parsed
 * result or the error to the supplied callbacks.
 */
package com.drarezo.api

import com.drarezo.model.StatusResults
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatusRepository(private val drarezoApiService: ApiClient.DrarezoApiService) {

    fun getStatus(domain: String, onSuccess: (StatusResults?) -> Unit, onFailure: (Throwable) -> Unit) {
        val status = drarezoApiService.getStatus(domain)
        status.enqueue(object : Callback<StatusResults> {
            override fun onResponse(call: Call<StatusResults>, response: Response<StatusResults>) {
                onSuccess(response.body())
            }

            override fun onFailure(call: Call<StatusResults>, t: Throwable) {
                // Reached for I/O or conversion errors, when no HTTP response was obtained.
                onFailure(t)
            }
        })
    }

}
