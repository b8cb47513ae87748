#!/bin/sh
# Makes the TLS material for the game-server stand-in (stubs/server): a server key and
# certificate whose SAN lists every host in stubs/hosts, in target/stub-keystore.p12, and a
# trust store holding that certificate, in target/stub-truststore.p12 (the test JVM's
# javax.net.ssl.trustStore). Password of both: changeit. Usage: sh stubs/make-cert.sh [outdir]
set -e
cd "$(dirname "$0")/.."
OUT=${1:-target}
KS=$OUT/stub-keystore.p12
TS=$OUT/stub-truststore.p12
if [ -s "$KS" ] && [ -s "$TS" ] && [ "$KS" -nt stubs/hosts ]; then
    exit 0
fi
mkdir -p "$OUT"
SAN=$(awk '!/^#/ && NF >= 2 { printf "dns:%s,", $2 }' stubs/hosts)ip:127.0.0.1
rm -f "$KS" "$TS" "$OUT/stub-server.crt"
keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=game-server-stand-in" -ext "SAN=$SAN" \
    -keystore "$KS" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias stub-server -keystore "$KS" -storetype PKCS12 -storepass changeit \
    -rfc -file "$OUT/stub-server.crt"
keytool -importcert -alias stub-server -file "$OUT/stub-server.crt" \
    -keystore "$TS" -storetype PKCS12 -storepass changeit -noprompt
