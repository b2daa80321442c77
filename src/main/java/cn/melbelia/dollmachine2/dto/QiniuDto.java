package cn.melbelia.dollmachine2.dto;

/**
 * Upload token for the Qiniu host.
 */
public class QiniuDto {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
