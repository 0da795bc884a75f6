#!/bin/sh
# Makes the key store of the server stand-in when it is missing; the app's JVM trusts the same file.
[ -f "$1" ] && exit 0
mkdir -p "$(dirname "$1")"
exec keytool -genkeypair -keystore "$1" -storetype JKS -storepass changeit -keypass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,dns:payments.example,dns:s3.ap-south-1.amazonaws.com,dns:media.example,dns:www.googleapis.com,dns:player.vimeo.com,dns:img.example,ip:127.0.0.1
