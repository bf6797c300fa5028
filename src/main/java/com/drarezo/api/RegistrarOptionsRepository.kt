/*
 * Fetches registrar options for a domain through the Retrofit service and reports the outcome
 * asynchronously to caller-supplied callbacks, so getRegistrarOptions returns before either
 * callback runs.
 */
package com.drarezo.api

import com.drarezo.model.RegistrarOptionsResults
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegistrarOptionsRepository(private val drarezoApiService: ApiClient.DrarezoApiService) {

    fun getRegistrarOptions(domain: String, onSuccess: (RegistrarOptionsResults?) -> Unit, onFailure: (Throwable) -> Unit) {
        val options = drarezoApiService.getOptions(domain)
        options.enqueue(object : Callback<RegistrarOptionsResults> {
            override fun onResponse(call: Call<RegistrarOptionsResults>, response: Response<RegistrarOptionsResults>) {
                // Any HTTP response lands here, including error statuses, where Retrofit's body()
                // is null.
                onSuccess(response.body())
            }

            override fun onFailure(call: Call<RegistrarOptionsResults>, t: Throwable) {
                onFailure(t)
            }
        })
    }

}
