#!/bin/bash
# Build step run by Maven at generate-test-resources: makes the backend stand-in's key pair and
# certificate (SAN: the hosts of build-support/hosts) and a trust store holding that certificate.
# Writes <target>/backend-keystore.p12 (used by the stand-in) and <target>/backend-truststore.p12
# (given to the JVM as javax.net.ssl.trustStore). Nothing is committed; an existing pair is kept.
set -euo pipefail
target="$1"
pass="${2:-backend}"
ks="$target/backend-keystore.p12"
ts="$target/backend-truststore.p12"
[ -s "$ks" ] && [ -s "$ts" ] && exit 0
mkdir -p "$target"
rm -f "$ks" "$ts" "$target/backend.crt"
san="dns:api2.portal.example,dns:portal.example,dns:api.portal.example,dns:api2.chat-backend.example,dns:www.padipay.com,dns:localhost,ip:127.0.0.1"
keytool -genkeypair -noprompt -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api2.portal.example" -ext "SAN=$san" \
  -keystore "$ks" -storetype PKCS12 -storepass "$pass" -keypass "$pass" >/dev/null 2>&1
keytool -exportcert -noprompt -alias backend -keystore "$ks" -storetype PKCS12 -storepass "$pass" \
  -rfc -file "$target/backend.crt" >/dev/null 2>&1
keytool -importcert -noprompt -alias backend -file "$target/backend.crt" \
  -keystore "$ts" -storetype PKCS12 -storepass "$pass" >/dev/null 2>&1
